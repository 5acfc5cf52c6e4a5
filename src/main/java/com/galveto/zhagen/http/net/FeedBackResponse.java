/*
 * Response pairing a list of FeedBackBean in feedbacklist with totalnum; both read null and 0
 * until filled from outside.
 */
package com.galveto.zhagen.http.net;

import com.galveto.zhagen.modle.FeedBackBean;
import java.util.List;

public class FeedBackResponse extends BaseResponse {
    private List<FeedBackBean> feedbacklist;
    private int totalnum;

    public List<FeedBackBean> getFeedbacklist() {
        return feedbacklist;
    }

    public int getTotalnum() {
        return totalnum;
    }
}
