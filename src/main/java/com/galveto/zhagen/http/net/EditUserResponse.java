/*
 * Response that returns the user's headerimg after an edit, as a single String alongside the
 * BaseResponse fields.
 */
package com.galveto.zhagen.http.net;

public class EditUserResponse extends BaseResponse {
    private String headerimg;

    public String getHeaderimg() {
        return headerimg;
    }

    public void setHeaderimg(String headerimg) {
        this.headerimg = headerimg;
    }
}
