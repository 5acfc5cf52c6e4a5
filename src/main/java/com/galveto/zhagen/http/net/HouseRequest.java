/*
 * Request carrying int aid, hid and htype, all fixed by the constructor in that order.
 */
package com.galveto.zhagen.http.net;

public class HouseRequest extends BaseRequest {
    private int aid;
    private int hid;
    private int htype;

    public HouseRequest(int aid, int hid, int htype) {
        this.aid = aid;
        this.hid = hid;
        this.htype = htype;
    }
}
