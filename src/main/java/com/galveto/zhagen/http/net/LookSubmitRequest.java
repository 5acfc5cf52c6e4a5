/*
 * Request carrying bid, content and an int star, fixed by the constructor with no setters
 * afterwards.
 */
package com.galveto.zhagen.http.net;

public class LookSubmitRequest extends BaseRequest {
    private int bid;
    private String content;
    private int star;

    public LookSubmitRequest(int bid, String content, int star) {
        this.bid = bid;
        this.content = content;
        this.star = star;
    }
}
