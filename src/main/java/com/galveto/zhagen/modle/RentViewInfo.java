package com.galveto.zhagen.modle;

/**
 * district is the right-hand list SelectViewAvailabilityListView.showView shows for this area.
 */
public class RentViewInfo {
    private String name;
    private String[] district;

    public String getName() {
        return name;
    }

    public String[] getDistrict() {
        return district;
    }
}
