/*
 * Holds one record's details under val, reached through getVal. No constructor or setter assigns
 * any field, so until something fills them reflectively each keeps its Java default. The strings
 * and the img list start as null, and end_time and if_vip start as 0.
 */
package com.galveto.zhagen.http.net;

import java.util.List;

public class RentHouseDetailsResopnse extends BaseResponse {
    private ValBean val;

    public ValBean getVal() {
        return val;
    }

    public static class ValBean {
        private String id;
        private String areaname;
        private String type;
        private String area;
        /**
         * Amounts such as rent, full_money and reduce_money are strings, so arithmetic needs
         * parsing and a guard for null or non-numeric text.
         */
        private String rent;
        private String dname;
        private String full_money;
        private String reduce_money;
        private long end_time;
        private int if_vip;
        /**
         * A missing list is null rather than empty, so check it before iterating.
         */
        private List<String> img;

        public String getId() {
            return id;
        }

        public String getAreaname() {
            return areaname;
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

        public String getDname() {
            return dname;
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

        public int getIf_vip() {
            return if_vip;
        }

        public List<String> getImg() {
            return img;
        }
    }
}
