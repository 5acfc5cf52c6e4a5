package com.galveto.zhagen.http.net;

/**
 * The code does not show the key: id, from the setter's name.
 */
public class ConfirmdealRequest extends BaseRequest {
    private String id;

    public void setId(String id) {
        this.id = id;
    }
}
