package com.galveto.zhagen.http.net;

/**
 * The code does not show the keys: aid, hid and htype, from the constructor's parameters.
 */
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
