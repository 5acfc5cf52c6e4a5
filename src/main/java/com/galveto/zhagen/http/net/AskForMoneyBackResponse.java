/*
 * Response wrapping one nested ValBean read through getVal; val is null until filled, so callers
 * check it before reading any field.
 */
package com.galveto.zhagen.http.net;

public class AskForMoneyBackResponse extends BaseResponse {
    private ValBean val;

    public ValBean getVal() {
        return val;
    }

    public static class ValBean {
        private String title;
        private String order_num;
        private String price;
        /**
         * Held as a long while price stays a String, so no numeric parsing of the price happens
         * here.
         */
        private long pay_time;
        private String tel;

        public String getTitle() {
            return title;
        }

        public String getOrder_num() {
            return order_num;
        }

        public String getPrice() {
            return price;
        }

        public long getPay_time() {
            return pay_time;
        }

        public String getTel() {
            return tel;
        }
    }
}
