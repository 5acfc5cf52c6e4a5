/*
 * Holds one string, val, which stays null until it is filled; nothing here sets it.
 */
package com.galveto.zhagen.http.net;

public class SubminOderResponse extends BaseResponse {
    private String val;

    public String getVal() {
        return val;
    }
}
