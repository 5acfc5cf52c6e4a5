/*
 * A Serializable record of one booking, and the element type of GsonLookBean's list. Besides
 * getters, it lets callers change state and statu in place through setters, so an instance can be
 * updated without rebuilding it.
 */
package com.galveto.zhagen.modle;

import java.io.Serializable;

public class LookListBean implements Serializable {
    private int id;
    private String seenumber;
    private long bookingtime;
    private String house;
    private String agentname;
    private String hxusername;
    private String headerimg;
    /**
     * state and statu are separate fields with separate setters; setting one never changes the
     * other.
     */
    private String state;
    private String statu;
    /**
     * aid, hid and htype are ints that read 0 when absent, which cannot be told apart from an
     * explicit 0.
     */
    private int aid;
    private int hid;
    private int htype;

    public int getId() {
        return id;
    }

    public String getSeenumber() {
        return seenumber;
    }

    public long getBookingtime() {
        return bookingtime;
    }

    public String getHouse() {
        return house;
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

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getStatu() {
        return statu;
    }

    public void setStatu(String statu) {
        this.statu = statu;
    }

    public int getAid() {
        return aid;
    }

    public int getHid() {
        return hid;
    }

    public int getHtype() {
        return htype;
    }
}
