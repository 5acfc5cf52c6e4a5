/*
 * Models a response whose val holds three sections: basic facts, the user's username and tel, and
 * an info section with months, payment choices, fees, coupons and agent contact. The info section
 * uses RentTimeAndPayWay.PayBean for pay_list, so the two response types share that element class.
 * Every field starts as null or 0, because nothing in this code assigns one.
 */
package com.galveto.zhagen.http.net;

import java.io.Serializable;
import java.util.List;

public class WriteOrderResponse extends BaseResponse {
    private ValBean val;

    public ValBean getVal() {
        return val;
    }

    /**
     * A section that is never filled makes its getter return null, so chained calls such as
     * getVal().getInfo().getPay() need a null check at each step.
     */
    public static class ValBean {
        private BasicBean basic;
        private MyInfoBean myInfo;
        private InfoBean info;

        public BasicBean getBasic() {
            return basic;
        }

        public MyInfoBean getMyInfo() {
            return myInfo;
        }

        public InfoBean getInfo() {
            return info;
        }

        /**
         * Its strings overlap with RentHouseResponse.ValBean.BasicBean, but it is a separate
         * class, so values have to be copied field by field between the two.
         */
        public static class BasicBean {
            private String cover_picture;
            private String rent;
            private String title;
            private String houseroom;
            private String struction_area;
            private String address;
            private String type;
            private String area;

            public String getCover_picture() {
                return cover_picture;
            }

            public String getRent() {
                return rent;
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
        }

        public static class MyInfoBean {
            private String username;
            private String tel;

            public String getUsername() {
                return username;
            }

            public String getTel() {
                return tel;
            }
        }

        /**
         * rent_month, pay_list and user_coupon are lists that are null when absent. The money
         * fields, such as deposit, agency_fee and full_money, are strings that need parsing.
         * end_time reads 0 when absent.
         */
        public static class InfoBean {
            private List<RentMonthBean> rent_month;
            private String pay_name;
            private String pay_type;
            /**
             * This element type belongs to RentTimeAndPayWay, so changing PayBean there changes
             * what each element here carries.
             */
            private List<RentTimeAndPayWay.PayBean> pay_list;
            private String deposit;
            private String agency_fee;
            private String pay;
            private String pledge;
            private String full_money;
            private String reduce_money;
            private long end_time;
            private List<UserCouponBean> user_coupon;
            private String agentname;
            private String agenttel;

            public List<RentMonthBean> getRent_month() {
                return rent_month;
            }

            public String getPay_name() {
                return pay_name;
            }

            public String getPay_type() {
                return pay_type;
            }

            public List<RentTimeAndPayWay.PayBean> getPay_list() {
                return pay_list;
            }

            public String getDeposit() {
                return deposit;
            }

            public String getAgency_fee() {
                return agency_fee;
            }

            public String getPay() {
                return pay;
            }

            public String getPledge() {
                return pledge;
            }

            public String getFull_money() {
                return full_money;
            }

            public String getReduce_money() {
                return reduce_money;
            }

            public long getEnd_time() {
                return end_time;
            }

            public List<UserCouponBean> getUser_coupon() {
                return user_coupon;
            }

            public String getAgentname() {
                return agentname;
            }

            public String getAgenttel() {
                return agenttel;
            }

            /**
             * It has the same id and month strings as RentTimeAndPayWay.MonthBean but is a
             * distinct type, so a list of one cannot be assigned to a list of the other without
             * copying.
             */
            public static class RentMonthBean {
                private String id;
                private String month;

                public String getId() {
                    return id;
                }

                public String getMonth() {
                    return month;
                }
            }

            /**
             * This is Serializable although its enclosing InfoBean is not; as a static nested
             * class it holds no outer reference, so a single coupon can be serialized on its own.
             */
            public static class UserCouponBean implements Serializable {
                private String id;
                private String user_coupon;
                private long user_coupon_time;

                /**
                 * Declaring the three-argument constructor removes Java's implicit no-argument
                 * one, so this empty constructor keeps new UserCouponBean() available and leaves
                 * every field null or 0.
                 */
                public UserCouponBean() {
                }

                /**
                 * Copies all three arguments without checks, so null strings are stored as given.
                 */
                public UserCouponBean(String id, String user_coupon, long user_coupon_time) {
                    this.id = id;
                    this.user_coupon = user_coupon;
                    this.user_coupon_time = user_coupon_time;
                }

                public String getId() {
                    return id;
                }

                public String getUser_coupon() {
                    return user_coupon;
                }

                public long getUser_coupon_time() {
                    return user_coupon_time;
                }
            }
        }
    }
}
