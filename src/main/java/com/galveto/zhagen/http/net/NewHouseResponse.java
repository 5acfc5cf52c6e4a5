/*
 * Response holding a list of Data entries under dataList, each with an id, cover path, building
 * name and address, plus a nested list of ApartmentListBean entries that pair a name with a
 * discount_name.
 */
package com.galveto.zhagen.http.net;

import java.util.List;

public class NewHouseResponse extends BaseResponse {
    private List<Data> dataList;

    public List<Data> getDataList() {
        return dataList;
    }

    public static class Data {
        private String id;
        private String cover_path;
        private String building_name;
        private String project_address;
        /**
         * Null until filled, so iterating it needs its own check apart from the check on the outer
         * list.
         */
        private List<ApartmentListBean> apartment_list;

        public String getId() {
            return id;
        }

        public String getCover_path() {
            return cover_path;
        }

        public String getBuilding_name() {
            return building_name;
        }

        public String getProject_address() {
            return project_address;
        }

        public List<ApartmentListBean> getApartment_list() {
            return apartment_list;
        }

        public static class ApartmentListBean {
            private String name;
            private String discount_name;

            public String getName() {
                return name;
            }

            public String getDiscount_name() {
                return discount_name;
            }
        }
    }
}
