/*
 * A response that carries a list of areas, each with its districts, on top of the fields
 * BaseResponse provides.
 */
package com.galveto.zhagen.modle;

import com.galveto.zhagen.http.net.BaseResponse;
import java.util.List;

public class RentViewBean extends BaseResponse {
    private List<RentViewInfo> val;

    public List<RentViewInfo> getVal() {
        return val;
    }
}
