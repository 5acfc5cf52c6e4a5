/*
 * Response with an int pages and a list of ValBean entries, each holding a String id, rent_type,
 * pname, name and room_num plus a long ctime.
 */
package com.galveto.zhagen.http.net;

import java.util.List;

public class MyRentIntentonResponse extends BaseResponse {
    private int pages;
    private List<ValBean> val;

    public int getPages() {
        return pages;
    }

    public List<ValBean> getVal() {
        return val;
    }

    public static class ValBean {
        private String id;
        private String rent_type;
        /**
         * The only long; every other field, room_num included, is a String and needs parsing for
         * arithmetic.
         */
        private long ctime;
        private String pname;
        private String name;
        private String room_num;

        public String getId() {
            return id;
        }

        public String getRent_type() {
            return rent_type;
        }

        public long getCtime() {
            return ctime;
        }

        public String getPname() {
            return pname;
        }

        public String getName() {
            return name;
        }

        public String getRoom_num() {
            return room_num;
        }
    }
}
