/*
 * Holds five int fields set through setters. Any setter that is not called leaves its field at 0,
 * so an unset value cannot be told apart from an explicit 0.
 */
package com.galveto.zhagen.http.net;

public class ViewAvailabilityRequest extends BaseRequest {
    private int p;
    private int did;
    private int cid;
    private int price;
    private int type;

    public void setP(int p) {
        this.p = p;
    }

    public void setDid(int did) {
        this.did = did;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setType(int type) {
        this.type = type;
    }
}
