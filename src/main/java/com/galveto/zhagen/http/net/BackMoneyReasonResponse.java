/*
 * Response holding a list of ReasonBean, each wrapping a single reason string; both the list and
 * its entries are null until filled.
 */
package com.galveto.zhagen.http.net;

import java.util.List;

public class BackMoneyReasonResponse extends BaseResponse {
    private List<ReasonBean> reason;

    public List<ReasonBean> getReason() {
        return reason;
    }

    public static class ReasonBean {
        private String reason;

        public String getReason() {
            return reason;
        }
    }
}
