/*
 * Collects tel and password through setters; since there are no getters, both are read only
 * reflectively.
 */
package com.galveto.zhagen.http.net;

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
