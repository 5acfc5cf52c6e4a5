/*
 * Wraps one id, given to the constructor and stored as rid; nothing reads it back.
 */
package com.galveto.zhagen.http.net;

public class RentHouseRequest extends BaseRequest {
    private String rid;

    public RentHouseRequest(String rentHouseId) {
        this.rid = rentHouseId;
    }
}
