package com.galveto.zhagen.http.net;

/**
 * The code does not show the keys: tel and auth, from the setters' names.
 */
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
