/*
 * Response pairing a list of HouseMsgBean in messagelist with totalnum; both read null and 0 until
 * filled.
 */
package com.galveto.zhagen.http.net;

import com.galveto.zhagen.modle.HouseMsgBean;
import java.util.List;

public class MessageResponse extends BaseResponse {
    private List<HouseMsgBean> messagelist;
    private int totalnum;

    public List<HouseMsgBean> getMessagelist() {
        return messagelist;
    }

    public int getTotalnum() {
        return totalnum;
    }
}
