/*
 * Carries one ValBean under val; ValBean is a static nested holder of twelve values, eleven of
 * them strings and one a long. Being static, a ValBean can be created alone with new
 * OnlinePayResponse.ValBean(), without an outer response. No total is computed here: price,
 * reduce_money, full_money and the rest are stored as separate strings. Any relation between them
 * must be worked out by the caller after parsing.
 */
package com.galveto.zhagen.http.net;

public class OnlinePayResponse extends BaseResponse {

    /**
     * Null until setVal runs, so getVal().getPrice() on a fresh response throws
     * NullPointerException.
     */
    private ValBean val;

    public ValBean getVal() {
        return val;
    }

    public void setVal(ValBean val) {
        this.val = val;
    }

    public static class ValBean {

        private String price;
        private String full_money;
        /**
         * The only primitive field: when never set it reads 0, not null, so a caller cannot tell a
         * missing value from an explicit zero.
         */
        private long time;
        private String rent_month;
        /**
         * Named in camelCase unlike its neighbours, and its accessors follow that spelling as
         * getUserCoupon and setUserCoupon.
         */
        private String userCoupon;
        private String reduce_money;
        private String pay_type;
        /**
         * pledge and pledge_cash are distinct strings, and nothing here relates one to the other.
         */
        private String pledge;
        private String pledge_cash;
        private String pay;
        private String rent;
        private String agent_fee;

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getReduce_money() {
            return reduce_money;
        }

        public void setReduce_money(String reduce_money) {
            this.reduce_money = reduce_money;
        }

        public String getUserCoupon() {
            return userCoupon;
        }

        public void setUserCoupon(String userCoupon) {
            this.userCoupon = userCoupon;
        }

        public String getFull_money() {
            return full_money;
        }

        public void setFull_money(String full_money) {
            this.full_money = full_money;
        }

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public String getRent_month() {
            return rent_month;
        }

        public void setRent_month(String rent_month) {
            this.rent_month = rent_month;
        }

        public String getPay_type() {
            return pay_type;
        }

        public void setPay_type(String pay_type) {
            this.pay_type = pay_type;
        }

        public String getPledge() {
            return pledge;
        }

        public void setPledge(String pledge) {
            this.pledge = pledge;
        }

        public String getPledge_cash() {
            return pledge_cash;
        }

        public void setPledge_cash(String pledge_cash) {
            this.pledge_cash = pledge_cash;
        }

        public String getPay() {
            return pay;
        }

        public void setPay(String pay) {
            this.pay = pay;
        }

        public String getRent() {
            return rent;
        }

        public void setRent(String rent) {
            this.rent = rent;
        }

        public String getAgent_fee() {
            return agent_fee;
        }

        public void setAgent_fee(String agent_fee) {
            this.agent_fee = agent_fee;
        }
    }
}
