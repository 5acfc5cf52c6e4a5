/*
 * Response model for an agent's detail. val holds the agent's profile fields plus a list of
 * PicBean listings, each with a title, room layout, area, address and coupon. There are only
 * getters and setters, with nothing computed or checked. Fields have no serialization annotations,
 * so a name-based mapper such as Gson binds each one by its exact name; the snake_case and
 * run-together names must stay as they are.
 */
package com.galveto.zhagen.http.net;

import java.util.List;

public class AgentDetailInfoResponse extends BaseResponse {

	private ValBean val;

	public ValBean getVal() {
		return val;
	}

	public void setVal(ValBean val) {
		this.val = val;
	}

	/**
	 * This is a static nested class, so it can be created without an enclosing response.
	 */
	public static class ValBean {

		/**
		 * pages, if_vip, ifRentHouse and iid are primitive ints that default to 0 when unset,
		 * which callers cannot tell apart from a real 0.
		 */
		private int pages;
		private String fnum;
		private String headerimg;
		private String agentname;
		private String status;
		private String companyname;
		private int if_vip;
		private String agentfee;
		private String isin;
		private String isentime;
		private String district;
		private int ifRentHouse;
		private int iid;
		private String hxusername;
		/**
		 * star1 is a String here, while the Agent class in DetailsResponse declares it as an int.
		 */
		private String star1;
		private String levelname;

		public String getStar1() {
			return star1;
		}

		public void setStar1(String star1) {
			this.star1 = star1;
		}

		public int getIf_vip() {
			return if_vip;
		}

		public void setIf_vip(int if_vip) {
			this.if_vip = if_vip;
		}

		public int getIfRentHouse() {
			return ifRentHouse;
		}

		public void setIfRentHouse(int ifRentHouse) {
			this.ifRentHouse = ifRentHouse;
		}

		public int getIid() {
			return iid;
		}

		public void setIid(int iid) {
			this.iid = iid;
		}

		public String getHxusername() {
			return hxusername;
		}

		public void setHxusername(String hxusername) {
			this.hxusername = hxusername;
		}

		public int getPages() {
			return pages;
		}

		public void setPages(int pages) {
			this.pages = pages;
		}

		public String getAgentname() {
			return agentname;
		}

		public void setAgentname(String agentname) {
			this.agentname = agentname;
		}

		public String getHeaderimg() {
			return headerimg;
		}

		public void setHeaderimg(String headerimg) {
			this.headerimg = headerimg;
		}

		public String getLevelname() {
			return levelname;
		}

		public void setLevelname(String levelname) {
			this.levelname = levelname;
		}

		public String getCompanyname() {
			return companyname;
		}

		public void setCompanyname(String companyname) {
			this.companyname = companyname;
		}

		public String getFnum() {
			return fnum;
		}

		public void setFnum(String fnum) {
			this.fnum = fnum;
		}

		public String getStatus() {
			return status;
		}

		public void setStatus(String status) {
			this.status = status;
		}

		public String getAgentfee() {
			return agentfee;
		}

		public void setAgentfee(String agentfee) {
			this.agentfee = agentfee;
		}

		public String getIsin() {
			return isin;
		}

		public void setIsin(String isin) {
			this.isin = isin;
		}

		public String getIsentime() {
			return isentime;
		}

		public void setIsentime(String isentime) {
			this.isentime = isentime;
		}

		public String getDistrict() {
			return district;
		}

		public void setDistrict(String district) {
			this.district = district;
		}

		/**
		 * pic stays null until setPic is called or a mapper fills it, so check it before
		 * iterating.
		 */
		private List<PicBean> pic;

		public List<PicBean> getPic() {
			return pic;
		}

		public void setPic(List<PicBean> pic) {
			this.pic = pic;
		}

		/**
		 * Each entry keeps every value, including id and struction_area, as a String, so numeric
		 * use needs parsing first.
		 */
		public static class PicBean {

			private String id;
			private String picture;
			private String title;
			private String houseroom;
			private String struction_area;
			private String address;
			private String coupon;

			public String getId() {
				return id;
			}

			public void setId(String id) {
				this.id = id;
			}

			public String getPicture() {
				return picture;
			}

			public void setPicture(String picture) {
				this.picture = picture;
			}

			public String getTitle() {
				return title;
			}

			public void setTitle(String title) {
				this.title = title;
			}

			public String getHouseroom() {
				return houseroom;
			}

			public void setHouseroom(String houseroom) {
				this.houseroom = houseroom;
			}

			public String getStruction_area() {
				return struction_area;
			}

			public void setStruction_area(String struction_area) {
				this.struction_area = struction_area;
			}

			public String getAddress() {
				return address;
			}

			public void setAddress(String address) {
				this.address = address;
			}

			public String getCoupon() {
				return coupon;
			}

			public void setCoupon(String coupon) {
				this.coupon = coupon;
			}
		}
	}
}
