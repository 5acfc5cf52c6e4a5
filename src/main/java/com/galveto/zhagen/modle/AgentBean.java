/*
 * Models one agent record with ids, names, counters, a district list and a house list. The class
 * and both nested element types are Serializable, so a whole record can be written out. Only the
 * house list has a setter, which makes it the one field that can be replaced after the object is
 * created.
 */
package com.galveto.zhagen.modle;

import java.io.Serializable;
import java.util.List;

public class AgentBean implements Serializable {
    private int id;
    private int iid;
    private String agentname;
    private String headerimg;
    private String hxusername;
    /**
     * This is a String here, while RentHouseResponse.ValBean.BasicBean declares ifRentHouse as an
     * int, so comparing the two needs a conversion.
     */
    private String ifRentHouse;
    private String isin;
    private String isentime;
    /**
     * level, if_vip, count, countnum and newnum are ints that read 0 when absent.
     */
    private int level;
    private int if_vip;
    private int count;
    private int countnum;
    private int newnum;
    private String companyname;
    private String agentfee;
    private List<District> district;
    private List<House> house;

    public int getId() {
        return id;
    }

    public int getIid() {
        return iid;
    }

    public String getAgentname() {
        return agentname;
    }

    public String getHeaderimg() {
        return headerimg;
    }

    public String getHxusername() {
        return hxusername;
    }

    public String getIfRentHouse() {
        return ifRentHouse;
    }

    public String getIsin() {
        return isin;
    }

    public String getIsentime() {
        return isentime;
    }

    public int getLevel() {
        return level;
    }

    public int getIf_vip() {
        return if_vip;
    }

    public int getCount() {
        return count;
    }

    public int getCountnum() {
        return countnum;
    }

    public int getNewnum() {
        return newnum;
    }

    public String getCompanyname() {
        return companyname;
    }

    public String getAgentfee() {
        return agentfee;
    }

    public List<District> getDistrict() {
        return district;
    }

    public List<House> getHouse() {
        return house;
    }

    /**
     * Stores the caller's list reference as it is, with null accepted. Later changes the caller
     * makes to that list show through getHouse.
     */
    public void setHouse(List<House> house) {
        this.house = house;
    }

    /**
     * This must stay Serializable, because serializing an AgentBean writes every element of the
     * district list.
     */
    public static class District implements Serializable {
        private String name;

        public String getName() {
            return name;
        }
    }

    /**
     * This must stay Serializable for the same reason, since every element of house is written
     * with the record.
     */
    public static class House implements Serializable {
        private int id;
        private int htype;
        private String title;
        private String coverimg;

        public int getId() {
            return id;
        }

        public int getHtype() {
            return htype;
        }

        public String getTitle() {
            return title;
        }

        public String getCoverimg() {
            return coverimg;
        }
    }
}
