/*
 * Holds the result of a completed payment as a tree of plain beans: val is a ValBean that groups
 * fee details, house details and the order record, and each part is a nested static class with
 * only getters and setters. Nothing here computes or checks a value. Every money figure stays a
 * String, so any sum, rounding or formatting happens in the caller. A part that was never set
 * stays null, so readers must check getVal() and then each nested getter before they dereference
 * anything.
 */
package com.galveto.zhagen.http.net;

public class PaySuccessResponse extends BaseResponse {
    /**
     * This is the only field the class adds. It stays null until setVal is called, so getVal() can
     * return null.
     */
    private ValBean val;

    public ValBean getVal() {
        return val;
    }

    public void setVal(ValBean val) {
        this.val = val;
    }

    /**
     * Groups the three parts of the result. Each stays null until its own setter runs, and no part
     * is derived from or checked against another, so any mix of them may be present.
     */
    public static class ValBean {
        private DetailBean detail;
        private HouseBean house;
        private OrderBean order;

        public DetailBean getDetail() {
            return detail;
        }

        public void setDetail(DetailBean detail) {
            this.detail = detail;
        }

        public HouseBean getHouse() {
            return house;
        }

        public void setHouse(HouseBean house) {
            this.house = house;
        }

        public OrderBean getOrder() {
            return order;
        }

        public void setOrder(OrderBean order) {
            this.order = order;
        }

        /**
         * Fee breakdown made of twelve String fields kept exactly as set. A value such as
         * "1500.00" is not parsed, rounded or compared here, and empty or non-numeric text passes
         * through unchanged to whoever reads it.
         */
        public static class DetailBean {
            private String price;
            private String rent;
            private String pledge;
            private String pay;
            private String service_line;
            private String com_reduce_money;
            private String agent_fee;
            private String rent_pay;
            private String full_money;
            private String pledge_cash;
            private String rent_month;
            private String coupon;

            /**
             * The accessors are declared in a different order from the field list, but each pair
             * reads and writes only its own field, so reordering them changes nothing.
             */
            public String getService_line() {
                return service_line;
            }

            public void setService_line(String service_line) {
                this.service_line = service_line;
            }

            public String getFull_money() {
                return full_money;
            }

            public void setFull_money(String full_money) {
                this.full_money = full_money;
            }

            public String getPledge_cash() {
                return pledge_cash;
            }

            public void setPledge_cash(String pledge_cash) {
                this.pledge_cash = pledge_cash;
            }

            public String getCom_reduce_money() {
                return com_reduce_money;
            }

            public void setCom_reduce_money(String com_reduce_money) {
                this.com_reduce_money = com_reduce_money;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getRent_month() {
                return rent_month;
            }

            public void setRent_month(String rent_month) {
                this.rent_month = rent_month;
            }

            public String getRent_pay() {
                return rent_pay;
            }

            public void setRent_pay(String rent_pay) {
                this.rent_pay = rent_pay;
            }

            public String getPledge() {
                return pledge;
            }

            public void setPledge(String pledge) {
                this.pledge = pledge;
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


            /**
             * coupon is text like the other fees; nothing here subtracts it from any total or ties
             * it to com_reduce_money.
             */
            public String getCoupon() {
                return coupon;
            }

            public void setCoupon(String coupon) {
                this.coupon = coupon;
            }
        }

        /**
         * House summary with eight String fields and no checks. Its rent is a separate field from
         * DetailBean's rent, so setting one never changes the other, and the two can disagree.
         */
        public static class HouseBean {
            private String address;
            private String cover_picture;
            private String title;
            private String houseroom;
            private String struction_area;
            private String type;
            private String area;
            private String rent;

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public String getCover_picture() {
                return cover_picture;
            }

            public void setCover_picture(String cover_picture) {
                this.cover_picture = cover_picture;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getHouseroom() {
                return houseroom;
            }

            public void setHouseroom(String houseroom) {
                this.houseroom = houseroom;
            }

            public String getStruction_area() {
                return struction_area;
            }

            public void setStruction_area(String struction_area) {
                this.struction_area = struction_area;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getArea() {
                return area;
            }

            public void setArea(String area) {
                this.area = area;
            }

            public String getRent() {
                return rent;
            }

            public void setRent(String rent) {
                this.rent = rent;
            }
        }

        /**
         * Order record. pay_time is the only non-String field in the whole response tree: a
         * primitive long that reads 0 when never set, so a caller cannot tell an unset time from a
         * real zero.
         */
        public static class OrderBean {
            private String order_num;
            private long pay_time;
            private String utel;
            private String username;
            private String agentname;
            private String tel;
            private String overAgent;
            private String refund;

            public String getRefund() {
                return refund;
            }

            public void setRefund(String refund) {
                this.refund = refund;
            }

            public String getOrder_num() {
                return order_num;
            }

            public void setOrder_num(String order_num) {
                this.order_num = order_num;
            }

            public String getOverAgent() {
                return overAgent;
            }

            public void setOverAgent(String overAgent) {
                this.overAgent = overAgent;
            }

            /**
             * Returns the raw long as stored, with no conversion; this class does not fix the
             * unit.
             */
            public long getPay_time() {
                return pay_time;
            }

            public void setPay_time(long pay_time) {
                this.pay_time = pay_time;
            }

            public String getUsername() {
                return username;
            }

            public void setUsername(String username) {
                this.username = username;
            }

            public String getUtel() {
                return utel;
            }

            public void setUtel(String utel) {
                this.utel = utel;
            }

            public String getAgentname() {
                return agentname;
            }

            public void setAgentname(String agentname) {
                this.agentname = agentname;
            }

            public String getTel() {
                return tel;
            }

            public void setTel(String tel) {
                this.tel = tel;
            }
        }
    }
}
