package com.galveto.zhagen.http.net;

/**
 * The code does not show the keys: cid and p from the setters' names; keyword is the code's own public field.
 */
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
