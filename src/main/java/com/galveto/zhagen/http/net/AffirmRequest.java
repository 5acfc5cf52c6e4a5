package com.galveto.zhagen.http.net;

/**
 * The code does not show the key: id, as ConfirmdealRequest sends the deal id to the same /Mydeal/dealdetail.
 */
public class AffirmRequest extends BaseRequest {
    private int id;

    public AffirmRequest(int bid) {
        this.id = bid;
    }
}
