/*
 * Request naming a user by int uid and carrying one key and value pair of Strings; uid is 0 when
 * setUid is never called.
 */
package com.galveto.zhagen.http.net;

public class EditUserRequest extends BaseRequest {
    private int uid;
    private String key;
    private String value;

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
