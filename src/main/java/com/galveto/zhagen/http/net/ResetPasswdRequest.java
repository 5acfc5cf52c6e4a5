package com.galveto.zhagen.http.net;

/**
 * The code does not show the keys: tel and password, as LoginAndRegistRequest sends them.
 */
public class ResetPasswdRequest extends BaseRequest {
    private String tel;
    private String password;

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
