/*
 * Wraps one BuyIntentBean in intentiondetail, which stays null until setIntentiondetail stores a
 * value; the getter returns that same reference.
 */
package com.galveto.zhagen.http.net;

import com.galveto.zhagen.modle.BuyIntentBean;

public class IntenDetailResponse extends BaseResponse {

    private BuyIntentBean intentiondetail;

    public BuyIntentBean getIntentiondetail() {
        return intentiondetail;
    }

    public void setIntentiondetail(BuyIntentBean intentiondetail) {
        this.intentiondetail = intentiondetail;
    }


}
