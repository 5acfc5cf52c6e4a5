/*
 * Request carrying two String identifiers, id and intentionId, each set by its own setter.
 */
package com.galveto.zhagen.http.net;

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
