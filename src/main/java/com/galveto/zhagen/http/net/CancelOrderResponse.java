/*
 * Response with a single val that groups three nested objects: order with only a price, house with
 * listing details and agent contact, and detail with rent terms and a coupon. Each level is null
 * until filled, so a chain such as getVal().getHouse().getTitle() needs a null check at every
 * step. All amounts are Strings and must be parsed before any arithmetic; only end_time is
 * numeric.
 */
package com.galveto.zhagen.http.net;

public class CancelOrderResponse extends BaseResponse {
    private ValBean val;

    public ValBean getVal() {
        return val;
    }

    /**
     * Groups order, house and detail, and any of the three may be null on its own.
     */
    public static class ValBean {
        private OrderBean order;
        private HouseBean house;
        private DetailBean detail;

        public OrderBean getOrder() {
            return order;
        }

        public HouseBean getHouse() {
            return house;
        }

        public DetailBean getDetail() {
            return detail;
        }

        public static class OrderBean {
            private String price;

            public String getPrice() {
                return price;
            }
        }

        /**
         * Display fields for the listing plus agentname and tel; all are Strings, struction_area
         * and rent included, so no unit or format is fixed here.
         */
        public static class HouseBean {
            private String cover_picture;
            private String title;
            private String houseroom;
            private String struction_area;
            private String address;
            private String type;
            private String area;
            private String rent;
            private String agentname;
            private String tel;

            public String getCover_picture() {
                return cover_picture;
            }

            public String getTitle() {
                return title;
            }

            public String getHouseroom() {
                return houseroom;
            }

            public String getStruction_area() {
                return struction_area;
            }

            public String getAddress() {
                return address;
            }

            public String getType() {
                return type;
            }

            public String getArea() {
                return area;
            }

            public String getRent() {
                return rent;
            }

            public String getAgentname() {
                return agentname;
            }

            public String getTel() {
                return tel;
            }
        }

        /**
         * Rent terms: end_time is the only long, and the money fields rent_money, pledge_cash and
         * agent_fee are Strings, as is coupon.
         */
        public static class DetailBean {
            private String coupon;
            private long end_time;
            private String rent_money;
            private String rent_month;
            private String rent_pay;
            private String pledge_cash;
            private String agent_fee;

            public String getCoupon() {
                return coupon;
            }

            public long getEnd_time() {
                return end_time;
            }

            public String getRent_money() {
                return rent_money;
            }

            public String getRent_month() {
                return rent_month;
            }

            public String getRent_pay() {
                return rent_pay;
            }

            public String getPledge_cash() {
                return pledge_cash;
            }

            public String getAgent_fee() {
                return agent_fee;
            }
        }
    }
}
