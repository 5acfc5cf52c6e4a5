/*
 * Holds eight string values, filled by one of two constructors and then read or changed through
 * paired getters and setters. Implementing Serializable lets instances go through Java object
 * serialization, and every field is a String, which is itself serializable. No value is validated,
 * parsed or derived.
 */
package com.galveto.zhagen.http.net;

import java.io.Serializable;

public class IntentionRequest implements Serializable {

    private String type;
    private String housetype;
    private String price;
    private String widespread;
    private String houseage;
    private String other;
    private String did;
    private String housetypeid;

    /**
     * Assigns all eight arguments in parameter order without checking them, so any field may end
     * up null or empty.
     */
    public IntentionRequest(String type, String housetype, String price, String widespread, String houseage, String other, String did, String housetypeid) {
        this.type = type;
        this.housetype = housetype;
        this.price = price;
        this.widespread = widespread;
        this.houseage = houseage;
        this.other = other;
        this.did = did;
        this.housetypeid = housetypeid;
    }

    /**
     * Same as the eight-argument form minus the leading type. type therefore stays at its default
     * of null, and getType returns null until setType is called.
     */
    public IntentionRequest(String housetype, String price, String widespread, String houseage, String other, String did, String housetypeid) {
        this.housetype = housetype;
        this.price = price;
        this.widespread = widespread;
        this.houseage = houseage;
        this.other = other;
        this.did = did;
        this.housetypeid = housetypeid;
    }


    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public String getHousetypeid() {
        return housetypeid;
    }

    public void setHousetypeid(String housetypeid) {
        this.housetypeid = housetypeid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getHousetype() {
        return housetype;
    }

    public void setHousetype(String housetype) {
        this.housetype = housetype;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getWidespread() {
        return widespread;
    }

    public void setWidespread(String widespread) {
        this.widespread = widespread;
    }

    public String getHouseage() {
        return houseage;
    }

    public void setHouseage(String houseage) {
        this.houseage = houseage;
    }

    public String getOther() {
        return other;
    }

    public void setOther(String other) {
        this.other = other;
    }
}
