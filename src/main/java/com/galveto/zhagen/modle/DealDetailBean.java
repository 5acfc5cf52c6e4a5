/*
 * A Serializable record with agent fields and a booking. state is an int here, while ChenJiaoBean
 * and LookListBean hold state as a String, so values need converting between them.
 */
package com.galveto.zhagen.modle;

import java.io.Serializable;

public class DealDetailBean implements Serializable {
    private int aid;
    private String agentname;
    private String hxusername;
    private String headerimg;
    private String seenumber;
    /**
     * This is a long, like bookingtime in ChenJiaoBean and LookListBean, and reads 0 when absent.
     */
    private long bookingtime;
    private String hinfo;
    private int state;

    public int getAid() {
        return aid;
    }

    public String getAgentname() {
        return agentname;
    }

    public String getHxusername() {
        return hxusername;
    }

    public String getHeaderimg() {
        return headerimg;
    }

    public String getSeenumber() {
        return seenumber;
    }

    public long getBookingtime() {
        return bookingtime;
    }

    public String getHinfo() {
        return hinfo;
    }

    public int getState() {
        return state;
    }
}
