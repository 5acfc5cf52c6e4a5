/*
 * Exposes a data section with two strings, full_url and relative_url; data is null when absent, so
 * check it before reading either.
 */
package com.galveto.zhagen.http.net;

public class UpLoadImgResponse extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String full_url;
        private String relative_url;

        public String getFull_url() {
            return full_url;
        }

        public String getRelative_url() {
            return relative_url;
        }
    }
}
