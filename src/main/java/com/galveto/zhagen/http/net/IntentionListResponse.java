/*
 * Response holding a list of BuyIntentBean under intentionlist, null until filled, with no total
 * count beside it.
 */
package com.galveto.zhagen.http.net;

import com.galveto.zhagen.modle.BuyIntentBean;
import java.util.List;

public class IntentionListResponse extends BaseResponse {
    private List<BuyIntentBean> intentionlist;

    public List<BuyIntentBean> getIntentionlist() {
        return intentionlist;
    }
}
