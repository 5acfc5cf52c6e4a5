package com.galveto.zhagen.http.net;

/**
 * The code does not show the key: code, from the constructor's parameter.
 */
public class VoucherRequest extends BaseRequest {
    private String code;

    public VoucherRequest(String code) {
        this.code = code;
    }
}
