/*
 * Response holding an int pages and a list of ValBean entries under val, each an order summary
 * whose fields are all Strings.
 */
package com.galveto.zhagen.http.net;

import java.util.List;

public class MyAllOrderResponse extends BaseResponse {
    /**
     * Defaults to 0 when never filled, so a loop bounded by it runs zero times.
     */
    private int pages;
    private List<ValBean> val;

    public int getPages() {
        return pages;
    }

    public List<ValBean> getVal() {
        return val;
    }

    /**
     * orderId and status are Strings, so status is compared as text; price, rent_pay and
     * struction_area also arrive unparsed.
     */
    public static class ValBean {
        private String orderId;
        private String status;
        private String cover_picture;
        private String areaname;
        private String price;
        private String houseroom;
        private String type;
        private String rent_pay;
        private String struction_area;
        private String address;

        public String getOrderId() {
            return orderId;
        }

        public String getStatus() {
            return status;
        }

        public String getCover_picture() {
            return cover_picture;
        }

        public String getAreaname() {
            return areaname;
        }

        public String getPrice() {
            return price;
        }

        public String getHouseroom() {
            return houseroom;
        }

        public String getType() {
            return type;
        }

        public String getRent_pay() {
            return rent_pay;
        }

        public String getStruction_area() {
            return struction_area;
        }

        public String getAddress() {
            return address;
        }
    }
}
