package com.galveto.zhagen.http.net;

/**
 * The code does not show the keys (sent as a JSON body): channel, price and orderId, from the caller's values.
 */
public class PayInfoRequest extends BaseRequest {
    private String channel;
    private String price;
    private String orderId;

    public PayInfoRequest(String channel, String price, String orderId) {
        this.channel = channel;
        this.price = price;
        this.orderId = orderId;
    }
}
