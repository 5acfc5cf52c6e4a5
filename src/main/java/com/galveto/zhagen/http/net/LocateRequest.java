/*
 * Request carrying an int uid and the coordinates lnt and lat as Strings, all fixed by the
 * constructor.
 */
package com.galveto.zhagen.http.net;

public class LocateRequest extends BaseRequest {
    private int uid;
    private String lnt;
    private String lat;

    public LocateRequest(int uid, String lnt, String lat) {
        this.uid = uid;
        this.lnt = lnt;
        this.lat = lat;
    }
}
