/*
 * Holds three strings fixed at construction; with no setters or getters, they can only be read
 * reflectively.
 */
package com.galveto.zhagen.http.net;

/**
 * Sent as a JSON body.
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
