/*
 * Request with String tel, auth, uid and version, each set separately; uid is a String here, so
 * when left unset it is null rather than 0.
 */
package com.galveto.zhagen.http.net;

public class GetBindTelRequest extends BaseRequest {
    private String tel;
    private String auth;
    private String uid;
    private String version;

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
