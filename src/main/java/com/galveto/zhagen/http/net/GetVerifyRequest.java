/*
 * Request with tel, an int type, version, signature and auth; only type is a primitive, so it is 0
 * when setType is never called, while the String fields stay null.
 */
package com.galveto.zhagen.http.net;

public class GetVerifyRequest extends BaseRequest {
    private String tel;
    private int type;
    private String version;
    private String signature;
    private String auth;

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }
}
