/*
 * Models a response whose val groups four sections: basic facts, the agent, subway, bus and
 * introduction text, and a list of further entries. Callers go through getVal() and then a section
 * getter. Any step may return null, because nothing in this code assigns a field. For example, if
 * the agent section was never filled, getVal().getAgent().getAgentname() throws
 * NullPointerException. Numeric fields left unfilled read as 0.
 */
package com.galveto.zhagen.http.net;

import java.util.List;

public class RentHouseResponse extends BaseResponse {
    private ValBean val;

    public ValBean getVal() {
        return val;
    }

    /**
     * Each section is a static nested class, so its instances hold no reference to a ValBean and
     * can be kept or passed on their own.
     */
    public static class ValBean {
        private BasicBean basic;
        private AgentBean agent;
        private DetailBean detail;
        /**
         * This is the only section held as a list; when it is absent it is null, not empty, so
         * check before iterating.
         */
        private List<InfoBean> info;

        public BasicBean getBasic() {
            return basic;
        }

        public AgentBean getAgent() {
            return agent;
        }

        public DetailBean getDetail() {
            return detail;
        }

        public List<InfoBean> getInfo() {
            return info;
        }

        /**
         * Apart from ifRentHouse and iid, every field is a string, including floor_now and
         * struction_area, so numeric use needs parsing.
         */
        public static class BasicBean {
            /**
             * This is an int here, but the modle AgentBean declares a String field with the same
             * name, so values from the two need converting before they are compared.
             */
            private int ifRentHouse;
            private int iid;
            private String areaname;
            private String cover_picture;
            private String title;
            private String floor_now;
            private String building_number;
            private String houseroom;
            private String struction_area;
            private String decoration;
            private String facilities;
            private String address;

            public int getIfRentHouse() {
                return ifRentHouse;
            }

            public int getIid() {
                return iid;
            }

            public String getAreaname() {
                return areaname;
            }

            public String getCover_picture() {
                return cover_picture;
            }

            public String getTitle() {
                return title;
            }

            public String getFloor_now() {
                return floor_now;
            }

            public String getBuilding_number() {
                return building_number;
            }

            public String getHouseroom() {
                return houseroom;
            }

            public String getStruction_area() {
                return struction_area;
            }

            public String getDecoration() {
                return decoration;
            }

            public String getFacilities() {
                return facilities;
            }

            public String getAddress() {
                return address;
            }
        }

        /**
         * Every agent field is a string except if_vip, which reads 0 when absent, the same as an
         * explicit 0.
         */
        public static class AgentBean {
            private String aid;
            private String agentname;
            private String headerimg;
            private String hxusername;
            private String levelname;
            private String isin;
            private String isentime;
            private String companyname;
            private String iname;
            private int if_vip;

            public String getAid() {
                return aid;
            }

            public String getAgentname() {
                return agentname;
            }

            public String getHeaderimg() {
                return headerimg;
            }

            public String getHxusername() {
                return hxusername;
            }

            public String getLevelname() {
                return levelname;
            }

            public String getIsin() {
                return isin;
            }

            public String getIsentime() {
                return isentime;
            }

            public String getCompanyname() {
                return companyname;
            }

            public String getIname() {
                return iname;
            }

            public int getIf_vip() {
                return if_vip;
            }
        }

        public static class DetailBean {
            private String subway;
            private String bus;
            private String introduction;

            public String getSubway() {
                return subway;
            }

            public String getBus() {
                return bus;
            }

            public String getIntroduction() {
                return introduction;
            }
        }

        /**
         * These entries repeat several fields of RentHouseDetailsResopnse.ValBean, such as rent,
         * area, full_money and end_time, but they are a separate class, so a change to one type is
         * not reflected in the other.
         */
        public static class InfoBean {
            private String id;
            private String cover_picture;
            private String type;
            private String rent;
            private String area;
            private String full_money;
            private String reduce_money;
            /**
             * This is the only long in an entry; an absent value reads as 0 and cannot be told
             * apart from an explicit 0.
             */
            private long end_time;

            public String getId() {
                return id;
            }

            public String getCover_picture() {
                return cover_picture;
            }

            public String getType() {
                return type;
            }

            public String getRent() {
                return rent;
            }

            public String getArea() {
                return area;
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
        }
    }
}
