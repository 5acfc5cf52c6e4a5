/*
 * Carries one MineInfoBean in uservo, null until set, returned as the same reference that was
 * stored.
 */
package com.galveto.zhagen.http.net;

import com.galveto.zhagen.modle.MineInfoBean;

public class MineInfoResponse extends BaseResponse {

    private MineInfoBean uservo;

    public MineInfoBean getUservo() {
        return uservo;
    }

    public void setUservo(MineInfoBean uservo) {
        this.uservo = uservo;
    }

}
