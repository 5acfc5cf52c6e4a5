/*
 * Response with an int pages and a list of ValBean coupons, each holding a money amount as a
 * String and an end_time as a long.
 */
package com.galveto.zhagen.http.net;

import java.util.List;

public class MyRentCouponResponse extends BaseResponse {
    private int pages;
    private List<ValBean> val;

    public int getPages() {
        return pages;
    }

    public List<ValBean> getVal() {
        return val;
    }

    public static class ValBean {
        private String money;
        private long end_time;

        public String getMoney() {
            return money;
        }

        public long getEnd_time() {
            return end_time;
        }
    }
}
