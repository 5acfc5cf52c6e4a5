/*
 * Declares its own error, msg and token instead of extending BaseResponse, so there is no
 * isSuccess and callers test getError() == 0 themselves.
 */
package com.galveto.zhagen.http.net;

/**
 * Sent empty to Upload/getoken; the reply is parsed back into this class for error, msg and token.
 */
public class GetTokenRequest extends BaseRequest {
    private int error;
    private String token;
    private String msg;

    public int getError() {
        return error;
    }

    public String getToken() {
        return token;
    }

    public String getMsg() {
        return msg;
    }
}
