/*
 * Carries the same tel and auth pair as AuthTelRequest, set through setters; unset fields stay
 * null.
 */
package com.galveto.zhagen.http.net;

public class ChageTelRequest extends BaseRequest {
    private String tel;
    private String auth;

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }
}
