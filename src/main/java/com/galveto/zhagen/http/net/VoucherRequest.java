/*
 * Wraps one code string fixed at construction; there is no setter or getter.
 */
package com.galveto.zhagen.http.net;

public class VoucherRequest extends BaseRequest {
    private String code;

    public VoucherRequest(String code) {
        this.code = code;
    }
}
