/*
 * Response model for order confirmation. val splits into order (id, price, agent contact), detail
 * (money breakdown, end time and the user's coupons) and house (the listing being ordered). There
 * are only getters and setters, and every nested class is static, so each can be built on its own.
 * Amounts are Strings, so any arithmetic must parse them first and handle null or non-numeric
 * values.
 */
package com.galveto.zhagen.http.net;

import java.io.Serializable;
import java.util.List;

/**
 * 确认订单
 */

public class ConfirmOrderResponse extends BaseResponse {

    /**
     * val is null until set, so read it only after checking it and each of its parts.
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
         * order, detail and house are independent, so any of them can be null while the others are
         * set.
         */
        private OrderBean order;
        private DetailBean detail;
        private HouseBean house;

        public HouseBean getHouse() {
            return house;
        }

        public void setHouse(HouseBean house) {
            this.house = house;
        }

        public DetailBean getDetail() {
            return detail;
        }

        public void setDetail(DetailBean detail) {
            this.detail = detail;
        }

        public OrderBean getOrder() {
            return order;
        }

        public void setOrder(OrderBean order) {
            this.order = order;
        }

        /**
         * Identifies the order and the agent who handles it. price is kept as a String exactly as
         * received, not as a number.
         */
        public static class OrderBean {

            private String id;
            private String price;
            private String tel;
            private String agentname;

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

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }
        }

        public static class DetailBean {

            /**
             * The money fields full_money, reduce_money, rent_money, pledge_cash and agent_fee are
             * all Strings. Nothing here relates them to one another, so callers work out any
             * totals.
             */
            private String full_money;
            private String reduce_money;
            private String rent_pay;
            private String rent_month;
            private String rent_money;
            /**
             * end_time is a primitive long, so an unset value reads as 0 rather than null.
             */
            private long end_time;
            private String pledge;
            private String pledge_cash;
            private String agent_fee;
            /**
             * The list is null until set and can be empty, so callers should handle both before
             * showing coupons.
             */
            private List<UserCouponBean> user_coupon;

            public String getRent_money() {
                return rent_money;
            }

            public void setRent_money(String rent_money) {
                this.rent_money = rent_money;
            }

            public String getFull_money() {
                return full_money;
            }

            public void setFull_money(String full_money) {
                this.full_money = full_money;
            }

            public String getReduce_money() {
                return reduce_money;
            }

            public void setReduce_money(String reduce_money) {
                this.reduce_money = reduce_money;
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

            public String getPledge_cash() {
                return pledge_cash;
            }

            public void setPledge_cash(String pledge_cash) {
                this.pledge_cash = pledge_cash;
            }

            public String getAgent_fee() {
                return agent_fee;
            }

            public void setAgent_fee(String agent_fee) {
                this.agent_fee = agent_fee;
            }

            public long getEnd_time() {
                return end_time;
            }

            public void setEnd_time(long end_time) {
                this.end_time = end_time;
            }

            public List<UserCouponBean> getUser_coupon() {
                return user_coupon;
            }

            public void setUser_coupon(List<UserCouponBean> user_coupon) {
                this.user_coupon = user_coupon;
            }

            /**
             * This is the only Serializable class in the file, so a coupon, or an ArrayList of
             * them, can go into an Intent or Bundle extra; the enclosing DetailBean cannot.
             */
            public static class UserCouponBean implements Serializable {

                private String id;
                private String user_coupon;
                /**
                 * This is a primitive long that defaults to 0 when unset; this class fixes no unit
                 * for it.
                 */
                private long user_coupon_time;

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getUser_coupon() {
                    return user_coupon;
                }

                public void setUser_coupon(String user_coupon) {
                    this.user_coupon = user_coupon;
                }

                public long getUser_coupon_time() {
                    return user_coupon_time;
                }

                public void setUser_coupon_time(long user_coupon_time) {
                    this.user_coupon_time = user_coupon_time;
                }
            }
        }

        /**
         * Summary of the listing being ordered. Every field is a String except area.
         */
        public static class HouseBean {

            private String address;
            private String type;
            /**
             * area is declared as Object, so it holds whatever value the mapper or a caller sets.
             * Check its runtime type before casting, because a String, a number or a nested
             * structure are all accepted.
             */
            private Object area;
            private String cover_picture;
            private String title;
            private String houseroom;
            private String rent;
            private String struction_area;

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

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public Object getArea() {
                return area;
            }

            public void setArea(Object area) {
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
