package com.galveto.zhagen.http.net;

/**
 * The code does not show the keys: bid, content and star, from the constructor's parameters.
 */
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
