/*
 * Request with a String state and id, each set by its own setter.
 */
package com.galveto.zhagen.http.net;

public class CodeRequest extends BaseRequest {
    private String state;
    private String id;

    public void setState(String state) {
        this.state = state;
    }

    public void setId(String id) {
        this.id = id;
    }
}
