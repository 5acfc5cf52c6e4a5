package com.galveto.zhagen.http.net;

/**
 * The code does not show the keys: opinion and uid, from the setters' names.
 */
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
