/*
 * Response model for an agent page. agent holds the profile, list holds the house entries and
 * totalnum holds a count. There are only getters and setters. Agent, Apartment, DetailsList and
 * NewHouseDetails are non-static inner classes, so each instance keeps a reference to a
 * DetailsResponse, and code creating one directly must write response.new Agent().
 */
package com.galveto.zhagen.http.net;

import java.util.List;

public class DetailsResponse extends BaseResponse{
    private Agent agent;
    public Agent getAgent() {
        return agent;
    }
    public void setAgent(Agent agent) {
        this.agent = agent;
    }
    /**
     * list stays null until set, so check it before iterating or reading its size.
     */
    private List<DetailsList> list;
    
    
    /**
     * totalnum is a primitive int, so an unset total reads as 0.
     */
    private int totalnum;

    public int getTotalnum() {
		return totalnum;
	}
	public void setTotalnum(int totalnum) {
		this.totalnum = totalnum;
	}
	
	public List<DetailsList> getList() {
        return list;
    }
    public void setList(List<DetailsList> list) {
        this.list = list;
    }
    
    public class Agent{
    	private int if_vip;
    	public int getIf_vip() {
			return if_vip;
		}

		public void setIf_vip(int if_vip) {
			this.if_vip = if_vip;
		}
    	private String isin;
    	private String isentime;
    	private String atype;
    	/**
    	 * sex, sid, newnum, level and star1 are primitive ints that default to 0, which cannot be
    	 * told apart from a real 0.
    	 */
    	private int sex;
    	private int sid;
    	 public String getIsin() {
			return isin;
		}
		public String getIsentime() {
			return isentime;
		}
		public void setIsentime(String isentime) {
			this.isentime = isentime;
		}
		public void setIsin(String isin) {
			this.isin = isin;
		}
		public String getAtype() {
            return atype;
        }
        public void setAtype(String atype) {
            this.atype = atype;
        }
        public int getSex() {
            return sex;
        }
        public void setSex(int sex) {
            this.sex = sex;
        }
        public int getSid() {
            return sid;
        }
        public void setSid(int sid) {
            this.sid = sid;
        }
        private String agentname;
        public String getAgentname() {
            return agentname;
        }
        public void setAgentname(String agentname) {
            this.agentname = agentname;
        }
        private String headerimg;
        public String getHeaderimg() {
            return headerimg;
        }
        public void setHeaderimg(String headerimg) {
            this.headerimg = headerimg;
        }
        private String agentfee;
        public String getAgentfee() {
            return agentfee;
        }
        public void setAgentfee(String agentfee) {
            this.agentfee = agentfee;
        }
        private String company;
        public String getCompany() {
            return company;
        }
        public void setCompany(String company) {
            this.company = company;
        }
        private String house;
        public String getHouse() {
            return house;
        }
        public void setHouse(String house) {
            this.house = house;
        }
        private int newnum;
        public int getNewnum() {
            return newnum;
        }
        public void setNewnum(int newnum) {
            this.newnum = newnum;
        }
        /**
         * The field is named ctime, but its accessors are getLasttime and setLasttime, so a
         * field-based mapper such as Gson reads and writes the key ctime; renaming the field
         * changes that key. It is a boxed Long, so it stays null when unset, and unboxing it to
         * long then throws NullPointerException.
         */
        private Long ctime;
        public Long getLasttime() {
            return ctime;
        }
        public void setLasttime(Long lasttime) {
            this.ctime = lasttime;
        }
        private String goodat;
        public String getGoodat() {
            return goodat;
        }
        public void setGoodat(String goodat) {
            this.goodat = goodat;
        }
        private int level;
        public int getLevel() {
            return level;
        }
        public void setLevel(int level) {
            this.level = level;
        }
        /**
         * star1 is an int here but a String in AgentDetailInfoResponse.ValBean, so code shared
         * between the two needs a conversion.
         */
        private int star1;
        public int getStar1() {
            return star1;
        }
        public void setStar1(int star1) {
            this.star1 = star1;
        }
        /**
         * distance and totalscore are Strings, so sorting or comparing them numerically requires
         * parsing first.
         */
        private String distance;
        public String getDistance() {
            return distance;
        }
        public void setDistance(String distance) {
            this.distance = distance;
        }
        private String totalscore;
		public String getTotalscore() {
			return totalscore;
		}
		public void setTotalscore(String totalscore) {
			this.totalscore = totalscore;
		}
    }
    /**
     * name, discount_name and deduct_percent are all Strings, so deduct_percent must be parsed
     * before any percentage calculation.
     */
    public class Apartment{
        private String name;
        public String getName() {
            return name;
        }
        public void setName(String name) {
            this.name = name;
        }
        private String discount_name;
        public String getDiscount_name() {
            return discount_name;
        }
        public void setDiscount_name(String discount_name) {
            this.discount_name = discount_name;
        }
        private String deduct_percent;
        public String getDeduct_percent() {
            return deduct_percent;
        }
        public void setDeduct_percent(String deduct_percent) {
            this.deduct_percent = deduct_percent;
        }
    }


    // 这个说明是具体数据相应的类
    public class DetailsList
    {
        /**
         * id and htype are ints that default to 0. spread is a float, so values with more than
         * about seven significant digits lose precision.
         */
        private int id;
        private int htype;
        private String title;
        private String housetype;
        private String address;
        private float spread;
        /**
         * uptime is kept as the String received, with no date parsing here.
         */
        private String uptime;
        private String coverimg;
        public int getId() {
            return id;
        }
        public void setId(int id) {
            this.id = id;
        }
        public int getHtype() {
            return htype;
        }
        public void setHtype(int htype) {
            this.htype = htype;
        }
        public String getTitle() {
            return title;
        }
        public void setTitle(String title) {
            this.title = title;
        }
        public String getAddress() {
            return address;
        }
        public void setAddress(String address) {
            this.address = address;
        }
        public float getSpread() {
            return spread;
        }
        public void setSpread(float spread) {
            this.spread = spread;
        }
        public String getUptime() {
            return uptime;
        }
        public void setUptime(String uptime) {
            this.uptime = uptime;
        }
        public String getCoverimg() {
            return coverimg;
        }
        public void setCoverimg(String coverimg) {
            this.coverimg = coverimg;
        }
        public String getHousetype() {
            return housetype;
        }
        public void setHousetype(String housetype) {
            this.housetype = housetype;
        }
    }


    public class NewHouseDetails {
    }
}
