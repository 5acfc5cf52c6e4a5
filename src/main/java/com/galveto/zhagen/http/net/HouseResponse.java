/*
 * Response describing one listing in three nested parts: House for the property, Agent for the
 * agent shown with it, and Area with area name, prices and rates. A String cid and an int state
 * sit at the top level. Each nested object is null until filled, and most values, prices and
 * counts included, are Strings that must be parsed before any arithmetic.
 */
package com.galveto.zhagen.http.net;

import java.util.List;

public class HouseResponse extends BaseResponse {
    private String cid;
    private House house;
    private Agent agent;
    private Area area;
    private int state;

    public String getCid() {
        return cid;
    }

    public House getHouse() {
        return house;
    }

    public Agent getAgent() {
        return agent;
    }

    public Area getArea() {
        return area;
    }

    public int getState() {
        return state;
    }

    /**
     * houseimg is a list of image strings while coverimg is a single one; utime is the only long
     * in this group.
     */
    public static class House {
        /**
         * Null until filled, so check it before iterating.
         */
        private List<String> houseimg;
        private String title;
        private String tagname;
        private String address;
        private String coverimg;
        private long utime;
        private String avgprice;
        private String totalprice;
        private String agentfee;
        private String towardsname;
        private String housetype;
        private String decoratename;
        private String spread;
        private String floor;
        private String year;
        private String facilities;

        public List<String> getHouseimg() {
            return houseimg;
        }

        public String getTitle() {
            return title;
        }

        public String getTagname() {
            return tagname;
        }

        public String getAddress() {
            return address;
        }

        public String getCoverimg() {
            return coverimg;
        }

        public long getUtime() {
            return utime;
        }

        public String getAvgprice() {
            return avgprice;
        }

        public String getTotalprice() {
            return totalprice;
        }

        public String getAgentfee() {
            return agentfee;
        }

        public String getTowardsname() {
            return towardsname;
        }

        public String getHousetype() {
            return housetype;
        }

        public String getDecoratename() {
            return decoratename;
        }

        public String getSpread() {
            return spread;
        }

        public String getFloor() {
            return floor;
        }

        public String getYear() {
            return year;
        }

        public String getFacilities() {
            return facilities;
        }
    }

    /**
     * hxusername has the same name as the field in the login and bind-tel responses; housenum and
     * booknum are Strings, not ints.
     */
    public static class Agent {
        private String agentname;
        private String headerimg;
        private String hxusername;
        private String shop;
        private String housenum;
        private String booknum;
        private String content;

        public String getAgentname() {
            return agentname;
        }

        public String getHeaderimg() {
            return headerimg;
        }

        public String getHxusername() {
            return hxusername;
        }

        public String getShop() {
            return shop;
        }

        public String getHousenum() {
            return housenum;
        }

        public String getBooknum() {
            return booknum;
        }

        public String getContent() {
            return content;
        }
    }

    /**
     * htype is an int, like the htype sent by HouseRequest and CollectRequest; greenrate, plotrate
     * and the other figures are Strings.
     */
    public static class Area {
        private String areaname;
        private String year;
        private String price;
        private int htype;
        private String greenrate;
        private String plotrate;
        private String properprice;
        /**
         * carptice and hnumbe are used as spelled, and renaming either changes the name that any
         * by-name filling has to match.
         */
        private String carptice;
        private String hnumbe;

        public String getAreaname() {
            return areaname;
        }

        public String getYear() {
            return year;
        }

        public String getPrice() {
            return price;
        }

        public int getHtype() {
            return htype;
        }

        public String getGreenrate() {
            return greenrate;
        }

        public String getPlotrate() {
            return plotrate;
        }

        public String getProperprice() {
            return properprice;
        }

        public String getCarptice() {
            return carptice;
        }

        public String getHnumbe() {
            return hnumbe;
        }
    }
}
