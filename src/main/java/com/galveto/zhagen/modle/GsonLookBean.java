/*
 * Extends BaseResponse with a list of LookListBean entries and an int totalnum that reads 0 when
 * absent.
 */
package com.galveto.zhagen.modle;

import com.galveto.zhagen.http.net.BaseResponse;
import java.util.List;

public class GsonLookBean extends BaseResponse {
    private List<LookListBean> bookinglist;
    private int totalnum;

    public List<LookListBean> getBookinglist() {
        return bookinglist;
    }

    public int getTotalnum() {
        return totalnum;
    }
}
