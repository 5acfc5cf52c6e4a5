/*
 * Models a paged result made of page_num and a list of entries. Each entry has display strings and
 * its own list of rooms. The entry and room types are Serializable, so a single entry can be
 * written out together with its rooms.
 */
package com.galveto.zhagen.http.net;

import java.io.Serializable;
import java.util.List;

public class SelectByCidResponse extends BaseResponse {
    /**
     * This is an int, so an absent value reads as 0, which cannot be told apart from an explicit
     * 0.
     */
    private int page_num;
    private List<InfoBean> info;

    public int getPage_num() {
        return page_num;
    }

    public List<InfoBean> getInfo() {
        return info;
    }

    public static class InfoBean implements Serializable {
        private String cover;
        private String title;
        private String layout;
        private String address;
        private String rent;
        /**
         * Serializing an InfoBean also writes this list and every RoomBean in it, so RoomBean must
         * stay Serializable. The list object must be a serializable implementation too, or writing
         * it throws NotSerializableException.
         */
        private List<RoomBean> room;

        public String getCover() {
            return cover;
        }

        public String getTitle() {
            return title;
        }

        public String getLayout() {
            return layout;
        }

        public String getAddress() {
            return address;
        }

        public String getRent() {
            return rent;
        }

        public List<RoomBean> getRoom() {
            return room;
        }

        /**
         * Every room field is a string, including rent, deposit and agency_fee, so any sum needs
         * parsing and a null guard.
         */
        public static class RoomBean implements Serializable {
            private String rent_id;
            private String rent;
            private String deposit;
            private String agency_fee;
            private String type;
            private String houseroom;
            private String full_money;
            private String reduce_money;

            public String getRent_id() {
                return rent_id;
            }

            public String getRent() {
                return rent;
            }

            public String getDeposit() {
                return deposit;
            }

            public String getAgency_fee() {
                return agency_fee;
            }

            public String getType() {
                return type;
            }

            public String getHouseroom() {
                return houseroom;
            }

            public String getFull_money() {
                return full_money;
            }

            public String getReduce_money() {
                return reduce_money;
            }
        }
    }
}
