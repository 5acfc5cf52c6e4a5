/*
 * Request carrying one int id, taken from the constructor's bid argument.
 */
package com.galveto.zhagen.http.net;

public class AffirmRequest extends BaseRequest {
    private int id;

    public AffirmRequest(int bid) {
        this.id = bid;
    }
}
