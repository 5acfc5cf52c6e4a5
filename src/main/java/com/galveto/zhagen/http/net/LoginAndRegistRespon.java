/*
 * Response with the user's int uid, username, header image and hxusername/hxpassword pair; it
 * holds the same fields as BindTelResponse except tel.
 */
package com.galveto.zhagen.http.net;

public class LoginAndRegistRespon extends BaseResponse {
    private int uid;
    private String username;
    private String userheaderimg;
    private String hxusername;
    private String hxpassword;

    public int getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    public String getUserheaderimg() {
        return userheaderimg;
    }

    public String getHxusername() {
        return hxusername;
    }

    public String getHxpassword() {
        return hxpassword;
    }
}
