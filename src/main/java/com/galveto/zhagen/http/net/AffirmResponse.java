/*
 * Response that carries dealdetail as an AffirmBean, on top of whatever BaseResponse holds.
 */
package com.galveto.zhagen.http.net;

import com.galveto.zhagen.modle.AffirmBean;

public class AffirmResponse extends BaseResponse {
   private AffirmBean dealdetail;

    public AffirmBean getDealdetail() {
        return dealdetail;
    }

    public void setDealdetail(AffirmBean dealdetail) {
        this.dealdetail = dealdetail;
    }
}
