/*
 * A read-only record with three int ids and display strings. No field has a setter, so the values
 * come only from reflective filling and otherwise stay null or 0.
 */
package com.galveto.zhagen.modle;

public class CollectBean {
    private int hid;
    private int htype;
    private int aid;
    private String coverimg;
    private String title;
    private String housetype;
    private String spread;
    private String houseinfo;
    /**
     * totalprice and spread are strings, so numeric use needs parsing and a null guard.
     */
    private String totalprice;
    private String tagval;

    public int getHid() {
        return hid;
    }

    public int getHtype() {
        return htype;
    }

    public int getAid() {
        return aid;
    }

    public String getCoverimg() {
        return coverimg;
    }

    public String getTitle() {
        return title;
    }

    public String getHousetype() {
        return housetype;
    }

    public String getSpread() {
        return spread;
    }

    public String getHouseinfo() {
        return houseinfo;
    }

    public String getTotalprice() {
        return totalprice;
    }

    public String getTagval() {
        return tagval;
    }
}
