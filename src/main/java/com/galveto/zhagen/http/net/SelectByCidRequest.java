/*
 * cid and p are set through setters, while keyword is public and is assigned directly.
 */
package com.galveto.zhagen.http.net;

public class SelectByCidRequest extends BaseRequest {
    private String cid;
    private int p;
    public String keyword;

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setP(int p) {
        this.p = p;
    }
}
