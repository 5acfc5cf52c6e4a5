package com.galveto.zhagen.http.net;

/**
 * The code does not show the keys: id and intentionId, from the setters' names.
 */
public class IntentDetailRequest extends BaseRequest {
    private String id;
    private String intentionId;

    public void setId(String id) {
        this.id = id;
    }

    public void setIntentionId(String intentionId) {
        this.intentionId = intentionId;
    }
}
