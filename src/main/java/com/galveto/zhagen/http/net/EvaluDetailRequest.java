package com.galveto.zhagen.http.net;

/**
 * The code does not show the key: bid, the booking id key of the /Bookingsee/ calls in APIClient.
 */
public class EvaluDetailRequest extends BaseRequest {
    private int bid;

    public EvaluDetailRequest(int bid) {
        this.bid = bid;
    }
}
