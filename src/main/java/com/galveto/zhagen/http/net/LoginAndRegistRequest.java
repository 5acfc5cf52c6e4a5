package com.galveto.zhagen.http.net;

/**
 * The code does not show the keys: tel, auth and password, from the setters' names.
 */
public class LoginAndRegistRequest extends BaseRequest {
    private String tel;
    private String auth;
    private String password;

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
