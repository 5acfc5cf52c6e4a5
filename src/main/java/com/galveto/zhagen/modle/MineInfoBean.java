/*
 * Holds a user's profile fields (name, phone, avatar image, push flag) as read-only properties,
 * and is Serializable so it can be written out whole.
 */
package com.galveto.zhagen.modle;

import java.io.Serializable;

public class MineInfoBean implements Serializable {
    private String username;
    private String tel;
    private String userheaderimg;
    private int ispush;

    public String getUsername() {
        return username;
    }

    public String getTel() {
        return tel;
    }

    public String getUserheaderimg() {
        return userheaderimg;
    }

    public int getIspush() {
        return ispush;
    }
}
