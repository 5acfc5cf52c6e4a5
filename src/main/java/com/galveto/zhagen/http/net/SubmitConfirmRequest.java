/*
 * Pairs an order id with a user coupon id for a request built on BaseRequest; the constructor sets
 * both Strings together.
 */
package com.galveto.zhagen.http.net;

public class SubmitConfirmRequest extends BaseRequest {
    /**
     * These fields have package access rather than private, so other classes in this package can
     * read or change them directly, bypassing the setters.
     */
    String orderId;
    String userCouponId;

    public SubmitConfirmRequest(String orderId, String userCouponId) {
        this.orderId = orderId;
        this.userCouponId = userCouponId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getUserCouponId() {
        return userCouponId;
    }

    public void setUserCouponId(String userCouponId) {
        this.userCouponId = userCouponId;
    }
}
