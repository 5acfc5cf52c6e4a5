/*
 * Request with int hid and htype; as primitives they default to 0 when never set.
 */
package com.galveto.zhagen.http.net;

public class CollectRequest extends BaseRequest {
    private int hid;
    private int htype;

    public void setHid(int hid) {
        this.hid = hid;
    }

    public void setHtype(int htype) {
        this.htype = htype;
    }
}
