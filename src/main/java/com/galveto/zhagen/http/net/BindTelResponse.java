/*
 * Response exposing username, tel, an int uid, userheaderimg and the hxusername/hxpassword pair
 * through getters only; LoginAndRegistRespon holds the same set without tel.
 */
package com.galveto.zhagen.http.net;

public class BindTelResponse extends BaseResponse {
    private String username;
    private String tel;
    private int uid;
    private String userheaderimg;
    private String hxusername;
    private String hxpassword;

    public String getUsername() {
        return username;
    }

    public String getTel() {
        return tel;
    }

    public int getUid() {
        return uid;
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
