/*
 * Response wrapping one InfoBean that carries cover image, title and address, a username, an int
 * bid and a long bookingtime.
 */
package com.galveto.zhagen.http.net;

public class CancelResponse extends BaseResponse {
    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {
        private String coverimg;
        private String username;
        private String title;
        private String address;
        /**
         * An int, so it can be passed straight to requests that take an int bid, such as
         * EvaluDetailRequest and LookSubmitRequest.
         */
        private int bid;
        private long bookingtime;

        public String getCoverimg() {
            return coverimg;
        }

        public String getUsername() {
            return username;
        }

        public String getTitle() {
            return title;
        }

        public String getAddress() {
            return address;
        }

        public int getBid() {
            return bid;
        }

        public long getBookingtime() {
            return bookingtime;
        }
    }
}
