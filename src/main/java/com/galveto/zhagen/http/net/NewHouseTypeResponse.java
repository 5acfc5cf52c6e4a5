/*
 * Response wrapping one Data object that holds a list of Apartment image paths, room, hall, area
 * and price Strings, and a block of discount fields; data is null until filled.
 */
package com.galveto.zhagen.http.net;

import java.util.List;

public class NewHouseTypeResponse extends BaseResponse {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<Apartment> apartment_image;
        private String name;
        private String room_number;
        private String hall_number;
        private String toward_name;
        private String area;
        private String unit_price;
        private String discount_name;
        /**
         * The discount window is held as two longs, and both are 0 when never filled.
         */
        private long discount_start_time;
        private long discount_end_time;
        /**
         * is_useful is a String while is_received is a boolean, so one is compared as text and the
         * other tested directly.
         */
        private String is_useful;
        private String discount_use_method;
        private boolean is_received;
        /**
         * discount_code, building_id and discount_id are all Strings, so matching building_id
         * against the String id of NewHouseResponse.Data is a text comparison.
         */
        private String discount_code;
        private String building_id;
        private String discount_id;

        public List<Apartment> getApartment_image() {
            return apartment_image;
        }

        public String getName() {
            return name;
        }

        public String getRoom_number() {
            return room_number;
        }

        public String getHall_number() {
            return hall_number;
        }

        public String getToward_name() {
            return toward_name;
        }

        public String getArea() {
            return area;
        }

        public String getUnit_price() {
            return unit_price;
        }

        public String getDiscount_name() {
            return discount_name;
        }

        public long getDiscount_start_time() {
            return discount_start_time;
        }

        public long getDiscount_end_time() {
            return discount_end_time;
        }

        public String getIs_useful() {
            return is_useful;
        }

        public String getDiscount_use_method() {
            return discount_use_method;
        }

        public boolean getIs_received() {
            return is_received;
        }

        public String getDiscount_code() {
            return discount_code;
        }

        public String getBuilding_id() {
            return building_id;
        }

        public String getDiscount_id() {
            return discount_id;
        }

        /**
         * Holds a single path string for each image.
         */
        public static class Apartment {
            private String path;

            public String getPath() {
                return path;
            }
        }
    }
}
