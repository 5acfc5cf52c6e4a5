/*
 * Serializable response that wraps a list of AgentBean, which stays null until it is filled from
 * outside.
 */
package com.galveto.zhagen.http.net;

import com.galveto.zhagen.modle.AgentBean;
import java.io.Serializable;
import java.util.List;

public class AgentlistResponse extends BaseResponse implements Serializable {
    private List<AgentBean> agent;

    public List<AgentBean> getAgent() {
        return agent;
    }
}
