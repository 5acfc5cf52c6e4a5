/*
 * Takes an opinion string and an int uid through setters; if setUid is never called, uid stays 0.
 */
package com.galveto.zhagen.http.net;

public class SubmitFeedRequest extends BaseRequest {
    private String opinion;
    private int uid;

    public void setOpinion(String opinion) {
        this.opinion = opinion;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
}
