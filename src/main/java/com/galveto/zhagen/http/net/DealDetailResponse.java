/*
 * Response that carries dealdetail as a DealDetailBean. AffirmResponse uses the same field name
 * but types it as an AffirmBean.
 */
package com.galveto.zhagen.http.net;

import com.galveto.zhagen.modle.DealDetailBean;

public class DealDetailResponse extends BaseResponse {

    private DealDetailBean dealdetail;

    public DealDetailBean getDealdetail() {
        return dealdetail;
    }

    public void setDealdetail(DealDetailBean dealdetail) {
        this.dealdetail = dealdetail;
    }
}
