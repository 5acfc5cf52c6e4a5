/*
 * One area entry, holding its name and the district names listed under it, both exposed only
 * through getters.
 */
package com.galveto.zhagen.modle;

import java.util.List;

/**
 * district is the right-hand list SelectViewAvailabilityListView.showView shows for this area.
 */
public class RentViewInfo {
    private String name;
    private List<String> district;

    public String getName() {
        return name;
    }

    public List<String> getDistrict() {
        return district;
    }
}
