/*
 * Groups three independent option lists: pay entries with pledge and pay strings, month entries,
 * and coupon entries with money and end_time. Each getter returns the field's own list object, not
 * a copy, so a caller that modifies it changes the list held here.
 */
package com.galveto.zhagen.http.net;

import java.util.List;

public class RentTimeAndPayWay extends BaseResponse {
    private List<PayBean> pay;
    private List<MonthBean> month;
    private List<CouponBean> coupon;

    public List<PayBean> getPay() {
        return pay;
    }

    public List<MonthBean> getMonth() {
        return month;
    }

    public List<CouponBean> getCoupon() {
        return coupon;
    }

    /**
     * WriteOrderResponse.InfoBean also uses this as the element type of pay_list, so adding,
     * removing or renaming a field here changes that response as well.
     */
    public static class PayBean {
        private String id;
        private String name;
        private String pledge;
        private String pay;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPledge() {
            return pledge;
        }

        public String getPay() {
            return pay;
        }
    }

    public static class MonthBean {
        private String id;
        private String month;

        public String getId() {
            return id;
        }

        public String getMonth() {
            return month;
        }
    }

    public static class CouponBean {
        private String id;
        private String money;
        /**
         * When absent this reads as 0, which cannot be told apart from an explicit 0.
         */
        private long end_time;

        public String getId() {
            return id;
        }

        public String getMoney() {
            return money;
        }

        public long getEnd_time() {
            return end_time;
        }
    }
}
