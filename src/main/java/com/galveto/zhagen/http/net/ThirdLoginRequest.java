/*
 * Collects five independent strings through setters and has no getters, so the values can only be
 * read reflectively. The setters may be called in any order, and any one that is skipped leaves
 * its field null.
 */
package com.galveto.zhagen.http.net;

public class ThirdLoginRequest extends BaseRequest {
    private String openid;
    private String username;
    private String avatar;
    private String gender;
    private String type;

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setType(String type) {
        this.type = type;
    }
}
