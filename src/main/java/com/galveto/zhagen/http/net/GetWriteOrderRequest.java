/*
 * Carries two strings, rid and versionname, which the constructor sets together and paired
 * accessors later read or replace.
 */
package com.galveto.zhagen.http.net;

public class GetWriteOrderRequest extends BaseRequest {

    /**
     * Package-private, so classes in this package can bypass the accessors.
     */
    String rid;
    String versionname;

    public GetWriteOrderRequest(String rid, String versionname) {
        this.rid = rid;
        this.versionname = versionname;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getVersionname() {
        return versionname;
    }

    public void setVersionname(String versionname) {
        this.versionname = versionname;
    }
}
