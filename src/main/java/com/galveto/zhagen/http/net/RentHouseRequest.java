package com.galveto.zhagen.http.net;

/**
 * The code does not show the key: rid, as GetWriteOrderRequest sends the same rent house id.
 */
public class RentHouseRequest extends BaseRequest {
    private String rid;

    public RentHouseRequest(String rentHouseId) {
        this.rid = rentHouseId;
    }
}
