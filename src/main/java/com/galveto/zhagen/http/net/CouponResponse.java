/*
 * Response holding a list of Coupon entries under data, each with building, apartment and agent
 * names, a cover path, an address and a discount name.
 */
package com.galveto.zhagen.http.net;

import java.util.List;

public class CouponResponse extends BaseResponse {
    private List<Coupon> data;

    public List<Coupon> getData() {
        return data;
    }

    public static class Coupon {
        /**
         * page_count is stored on each entry rather than on the response, unlike the pages field
         * of MyAllOrderResponse.
         */
        private int page_count;
        /**
         * apartment_id is a String while agent_id is an int, so comparisons and lookups have to
         * use the matching type.
         */
        private String apartment_id;
        private int agent_id;
        private String cover_path;
        private String discount_name;
        private String building_name;
        private String agent_name;
        private String apartment_name;
        private String project_address;

        public int getPage_count() {
            return page_count;
        }

        public String getApartment_id() {
            return apartment_id;
        }

        public int getAgent_id() {
            return agent_id;
        }

        public String getCover_path() {
            return cover_path;
        }

        public String getDiscount_name() {
            return discount_name;
        }

        public String getBuilding_name() {
            return building_name;
        }

        public String getAgent_name() {
            return agent_name;
        }

        public String getApartment_name() {
            return apartment_name;
        }

        public String getProject_address() {
            return project_address;
        }
    }
}
