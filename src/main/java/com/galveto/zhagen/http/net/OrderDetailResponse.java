/*
 * Models a three-part result: val holds a ValBean, which groups a DetailBean of amount strings, a
 * HouseBean of property strings and an OrderBean of order and contact values. Every nested class
 * is static, so each can be built alone, as in new OrderDetailResponse.ValBean.OrderBean(). Each
 * part is null until its setter runs. None of the classes computes or validates anything;
 * accessors only return or replace fields.
 */
package com.galveto.zhagen.http.net;

public class OrderDetailResponse extends BaseResponse {

    /**
     * Null until set; code reaching getVal().getOrder().getStatus() must check each level, because
     * val and each part may be null independently.
     */
    private ValBean val;

    public ValBean getVal() {
        return val;
    }

    public void setVal(ValBean val) {
        this.val = val;
    }

    public static class ValBean {

        /**
         * The three parts are set independently, so a ValBean may hold, for example, a house with
         * no order.
         */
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
         * Eight values, all text. Nothing here sums rent, pledge, agent_fee or coupon into pay or
         * price, so any such total must come already filled in or be computed by the caller after
         * parsing.
         */
        public static class DetailBean {

            private String price;
            private String agent_fee;
            private String rent_month;
            private String rent_pay;
            private String pay;
            private String pledge;
            private String rent;
            private String coupon;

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

            public String getPay() {
                return pay;
            }

            public void setPay(String pay) {
                this.pay = pay;
            }

            public String getPledge() {
                return pledge;
            }

            public void setPledge(String pledge) {
                this.pledge = pledge;
            }

            public String getRent() {
                return rent;
            }

            public void setRent(String rent) {
                this.rent = rent;
            }
            /**
             * Placed after the other accessors although declared second; the order of accessors
             * has no effect on behaviour.
             */
            public String getAgent_fee() {
                return agent_fee;
            }

            public void setAgent_fee(String agent_fee) {
                this.agent_fee = agent_fee;
            }

            public String getCoupon() {
                return coupon;
            }

            public void setCoupon(String coupon) {
                this.coupon = coupon;
            }
        }

        /**
         * Groups order and contact values; pay_time is the only field that is not a string.
         */
        public static class OrderBean {

            private String order_num;
            /**
             * Spelled in camelCase unlike its neighbours; its accessors keep that spelling.
             */
            private String overAgent;
            /**
             * Primitive long, so it reads 0 when never set and can never be null, unlike the
             * string fields beside it.
             */
            private long pay_time;
            private String username;
            private String utel;
            private String agentname;
            /**
             * Text, so compare with equals rather than ==; calling equals on a constant, as in
             * EXPECTED.equals(getStatus()), avoids a NullPointerException when status is missing.
             */
            private String status;
            private String tel;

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

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }
        }

        /**
         * Eight strings for one property entry. area and areaname are separate fields, so one may
         * be set without the other.
         */
        public static class HouseBean {

            private String cover_picture;
            private String title;
            private String houseroom;
            /**
             * Text like the rest, so numeric use needs a null check and a parse.
             */
            private String struction_area;
            private String type;
            private String area;
            private String areaname;
            /**
             * Independent of DetailBean.rent; nothing keeps the two in step.
             */
            private String rent;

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

            public String getAreaname() {
                return areaname;
            }

            public void setAreaname(String areaname) {
                this.areaname = areaname;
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
    }
}
