/*
 * Collects seven String values for placing an order, all set by one constructor, as a request
 * built on BaseRequest. Amounts such as pledge_cash, agent_fee and price stay text, so no total is
 * worked out or checked here.
 */
package com.galveto.zhagen.http.net;

public class SubmitOrderRequest extends BaseRequest {
    /**
     * The fields have package access, so any class in this package can change them without going
     * through the setters.
     */
    String rid;
    String month;
    String payTypeId;
    String pledge_cash;
    String agent_fee;
    String price;
    String userCouponId;

    /**
     * Takes seven String parameters in the order rid, month, payTypeId, pledge_cash, agent_fee,
     * price, userCouponId. A swapped pair still compiles, so callers must keep this order.
     */
    public SubmitOrderRequest(String rid, String month, String payTypeId, String pledge_cash, String agent_fee, String price, String userCouponId) {
        this.rid = rid;
        this.month = month;
        this.payTypeId = payTypeId;
        this.pledge_cash = pledge_cash;
        this.agent_fee = agent_fee;
        this.price = price;
        this.userCouponId = userCouponId;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getPayTypeId() {
        return payTypeId;
    }

    public void setPayTypeId(String payTypeId) {
        this.payTypeId = payTypeId;
    }

    public String getPledge_cash() {
        return pledge_cash;
    }

    public void setPledge_cash(String pledge_cash) {
        this.pledge_cash = pledge_cash;
    }

    public String getAgent_fee() {
        return agent_fee;
    }

    public void setAgent_fee(String agent_fee) {
        this.agent_fee = agent_fee;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getUserCouponId() {
        return userCouponId;
    }

    public void setUserCouponId(String userCouponId) {
        this.userCouponId = userCouponId;
    }
}
