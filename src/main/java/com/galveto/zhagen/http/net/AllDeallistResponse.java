/*
 * Response pairing a list of ChenJiaoBean in bookinglist with an int totalnum; nothing here
 * assigns either, so they read null and 0 until filled.
 */
package com.galveto.zhagen.http.net;

import com.galveto.zhagen.modle.ChenJiaoBean;
import java.util.List;

public class AllDeallistResponse extends BaseResponse {
    private List<ChenJiaoBean> bookinglist;
    private int totalnum;

    public List<ChenJiaoBean> getBookinglist() {
        return bookinglist;
    }

    public int getTotalnum() {
        return totalnum;
    }
}
