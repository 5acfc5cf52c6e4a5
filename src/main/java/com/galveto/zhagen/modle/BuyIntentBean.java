/*
 * A Serializable record holding one entry's string ids, descriptive strings and a long ctime. No
 * constructor or setter assigns these fields, so they stay null, or 0 for ctime, until filled
 * reflectively.
 */
package com.galveto.zhagen.modle;

import java.io.Serializable;

public class BuyIntentBean implements Serializable {
    private String id;
    /**
     * This is the only non-string field; a missing value reads as 0.
     */
    private long ctime;
    private String name;
    private String did;
    private String type;
    private String housetypeid;
    private String typename;
    private String price;
    private String housetype;
    private String houseage;
    private String widespread;
    private String other;

    public String getId() {
        return id;
    }

    public long getCtime() {
        return ctime;
    }

    public String getName() {
        return name;
    }

    public String getDid() {
        return did;
    }

    public String getType() {
        return type;
    }

    public String getHousetypeid() {
        return housetypeid;
    }

    public String getTypename() {
        return typename;
    }

    public String getPrice() {
        return price;
    }

    public String getHousetype() {
        return housetype;
    }

    public String getHouseage() {
        return houseage;
    }

    public String getWidespread() {
        return widespread;
    }

    public String getOther() {
        return other;
    }
}
