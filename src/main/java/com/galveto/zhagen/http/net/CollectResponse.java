/*
 * Response pairing a list of CollectBean in collectlist with totalnum; nothing here assigns them,
 * so they read null and 0 until filled.
 */
package com.galveto.zhagen.http.net;

import com.galveto.zhagen.modle.CollectBean;
import java.util.List;

public class CollectResponse extends BaseResponse {
    private List<CollectBean> collectlist;
    private int totalnum;

    public List<CollectBean> getCollectlist() {
        return collectlist;
    }

    public int getTotalnum() {
        return totalnum;
    }
}
