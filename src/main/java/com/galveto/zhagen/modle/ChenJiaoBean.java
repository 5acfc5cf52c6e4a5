/*
 * Holds one record with an int id, a long bookingtime and strings; unlike LookListBean, which has
 * similar fields, it is not Serializable.
 */
package com.galveto.zhagen.modle;

public class ChenJiaoBean {
    private int id;
    private String seenumber;
    private long bookingtime;
    private String houseinfo;
    private String agentname;
    private String state;

    public int getId() {
        return id;
    }

    public String getSeenumber() {
        return seenumber;
    }

    public long getBookingtime() {
        return bookingtime;
    }

    public String getHouseinfo() {
        return houseinfo;
    }

    public String getAgentname() {
        return agentname;
    }

    public String getState() {
        return state;
    }

    /**
     * state is the only field with a setter, so it is the one value callers can change in place.
     */
    public void setState(String state) {
        this.state = state;
    }
}
