/*
 * Holds five String account fields and an int uid, as a response built on BaseResponse. No value
 * is checked, and each getter returns exactly what was last set.
 */
package com.galveto.zhagen.http.net;

public class ThirdLoginResponse extends BaseResponse {
    private String hxpassword;
    private String hxusername;
    private String tel;
    /**
     * uid is a primitive int, so if it is never set it reads 0, not null, and callers cannot tell
     * that from a real zero.
     */
    private int uid;
    private String userheaderimg;
    private String username;

    public String getHxpassword() {
        return hxpassword;
    }

    public void setHxpassword(String hxpassword) {
        this.hxpassword = hxpassword;
    }

    public String getHxusername() {
        return hxusername;
    }

    public void setHxusername(String hxusername) {
        this.hxusername = hxusername;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getUserheaderimg() {
        return userheaderimg;
    }

    public void setUserheaderimg(String userheaderimg) {
        this.userheaderimg = userheaderimg;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
