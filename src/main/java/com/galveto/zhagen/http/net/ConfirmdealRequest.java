/*
 * Request carrying a single String id, which is null until setId is called.
 */
package com.galveto.zhagen.http.net;

public class ConfirmdealRequest extends BaseRequest {
    private String id;

    public void setId(String id) {
        this.id = id;
    }
}
