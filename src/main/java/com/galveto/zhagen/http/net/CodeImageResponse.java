/*
 * Response with two QR code image addresses, aqrcodeurl and uqrcodeurl, both plain Strings filled
 * by the setters or a field-name-based mapper.
 */
package com.galveto.zhagen.http.net;

/**
 * 获取二维码图片
 */
public class CodeImageResponse extends BaseResponse {

    private String aqrcodeurl;

    private String uqrcodeurl;

    public String getAqrcodeurl() {
        return aqrcodeurl;
    }

    public void setAqrcodeurl(String aqrcodeurl) {
        this.aqrcodeurl = aqrcodeurl;
    }

    public String getUqrcodeurl() {
        return uqrcodeurl;
    }

    public void setUqrcodeurl(String uqrcodeurl) {
        this.uqrcodeurl = uqrcodeurl;
    }
}
