/*
 * A read-only record with a string id, an int aid and display strings; no setter or constructor
 * assigns any of them.
 */
package com.galveto.zhagen.modle;

public class HouseMessageBean {
    /**
     * id is a String while aid is an int, so the two need different handling when compared or used
     * as keys.
     */
    private String id;
    private int aid;
    private String title;
    private String struction_area;
    private String address;
    private String type;
    private String rent;
    private String layout;
    private String cover;

    public String getId() {
        return id;
    }

    public int getAid() {
        return aid;
    }

    public String getTitle() {
        return title;
    }

    public String getStruction_area() {
        return struction_area;
    }

    public String getAddress() {
        return address;
    }

    public String getType() {
        return type;
    }

    public String getRent() {
        return rent;
    }

    public String getLayout() {
        return layout;
    }

    public String getCover() {
        return cover;
    }
}
