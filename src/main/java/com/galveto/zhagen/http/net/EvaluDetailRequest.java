/*
 * Request carrying one int bid, fixed by the constructor, with no setter.
 */
package com.galveto.zhagen.http.net;

public class EvaluDetailRequest extends BaseRequest {
    private int bid;

    public EvaluDetailRequest(int bid) {
        this.bid = bid;
    }
}
