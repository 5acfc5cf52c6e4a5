/*
 * Wraps one LookListBean under the name bookinglist, null until setBookinglist stores a reference,
 * which the getter then returns unchanged.
 */
package com.galveto.zhagen.http.net;

import com.galveto.zhagen.modle.LookListBean;

public class LookDetailsResponse extends BaseResponse {

    private LookListBean bookinglist;

    public LookListBean getBookinglist() {
        return bookinglist;
    }

    public void setBookinglist(LookListBean bookinglist) {
        this.bookinglist = bookinglist;
    }

}
