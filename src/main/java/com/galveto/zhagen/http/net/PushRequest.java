/*
 * Carries a single int flag, set by the constructor and changeable later through its setter, as a
 * request built on BaseRequest.
 */
package com.galveto.zhagen.http.net;

public class PushRequest extends BaseRequest {
    private int ispush;

    public PushRequest(int ispush) {
        this.ispush = ispush;
    }

    public int getIspush() {
        return ispush;
    }

    public void setIspush(int ispush) {
        this.ispush = ispush;
    }
}
