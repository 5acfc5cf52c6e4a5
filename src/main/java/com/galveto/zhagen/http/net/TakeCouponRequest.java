/*
 * Carries three String ids and two int ids for a request built on BaseRequest. The constructor's
 * parameter names differ from the field names, and only its body fixes which argument lands in
 * which field.
 */
package com.galveto.zhagen.http.net;

public class TakeCouponRequest extends BaseRequest {

    private String building_id;
    private String apartment_id;
    private String discount_id;
    /**
     * agent_id and user_id are primitive ints, so they can never be null; each holds exactly the
     * int the caller passed in.
     */
    private int agent_id;
    private int user_id;

    /**
     * The mapping is buildingId to building_id, htid to apartment_id, couponId to discount_id, aid
     * to agent_id, and uid to user_id. The getters follow the field names, not these parameter
     * names.
     */
    public TakeCouponRequest(String buildingId, String htid, String couponId, int aid, int uid) {
        this.building_id = buildingId;
        this.apartment_id = htid;
        this.discount_id = couponId;
        this.agent_id = aid;
        this.user_id = uid;
    }

    public String getBuilding_id() {
        return building_id;
    }

    public void setBuilding_id(String building_id) {
        this.building_id = building_id;
    }

    public String getApartment_id() {
        return apartment_id;
    }

    public void setApartment_id(String apartment_id) {
        this.apartment_id = apartment_id;
    }

    public String getDiscount_id() {
        return discount_id;
    }

    public void setDiscount_id(String discount_id) {
        this.discount_id = discount_id;
    }

    public int getAgent_id() {
        return agent_id;
    }

    public void setAgent_id(int agent_id) {
        this.agent_id = agent_id;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }
}
