/*
 * Request with tel, auth, password and signature as Strings set through separate setters; the
 * setters can be called in any order, and fields never set stay null.
 */
package com.galveto.zhagen.http.net;

public class LoginAndRegistRequest extends BaseRequest {
    private String tel;
    private String auth;
    private String password;
    private String signature;

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }
}
