/*
 * Carries an int aid and a String reasonname, both set by the constructor and replaceable through
 * setters, as a request built on BaseRequest.
 */
package com.galveto.zhagen.http.net;

public class ReportRequest extends BaseRequest {
    private int aid;
    private String reasonname;

    public ReportRequest(int aid, String reasonname) {
        this.aid = aid;
        this.reasonname = reasonname;
    }

    public int getAid() {
        return aid;
    }

    public void setAid(int aid) {
        this.aid = aid;
    }

    public String getReasonname() {
        return reasonname;
    }

    public void setReasonname(String reasonname) {
        this.reasonname = reasonname;
    }
}
