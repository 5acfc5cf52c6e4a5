/*
 * Carries one rent-intention record in val, as a response built on BaseResponse. The record keeps
 * several choices twice, once as display text and once as an id: district and districtId,
 * rent_type and rent_type_id, room_num and room_num_id, price and priceId, pledge and pledgeId.
 * Nothing here keeps the two halves of a pair in step, so they can disagree. ValBean implements
 * Serializable itself, so the record can be serialized apart from the response.
 */
package com.galveto.zhagen.http.net;

import java.io.Serializable;

public class RentIntentionDetailResponse extends BaseResponse {

    /**
     * Stays null until setVal runs, so callers must check getVal() before reading any field of the
     * record.
     */
    private ValBean val;

    public ValBean getVal() {
        return val;
    }

    public void setVal(ValBean val) {
        this.val = val;
    }

    /**
     * All twelve fields are Strings, ids included. An id such as "3" is kept as text, and any
     * numeric use or comparison depends on the reader converting it.
     */
    public static class ValBean implements Serializable{
        private String id;
        private String district;
        private String districtId;
        private String rent_type_id;
        private String rent_type;
        private String room_num;
        private String room_num_id;
        private String priceId;
        private String price;
        private String pledgeId;
        private String pledge;
        private String other;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getDistrict() {
            return district;
        }

        public void setDistrict(String district) {
            this.district = district;
        }

        public String getDistrictId() {
            return districtId;
        }

        public void setDistrictId(String districtId) {
            this.districtId = districtId;
        }

        public String getRent_type_id() {
            return rent_type_id;
        }

        public void setRent_type_id(String rent_type_id) {
            this.rent_type_id = rent_type_id;
        }

        public String getRent_type() {
            return rent_type;
        }

        public void setRent_type(String rent_type) {
            this.rent_type = rent_type;
        }

        public String getRoom_num() {
            return room_num;
        }

        public void setRoom_num(String room_num) {
            this.room_num = room_num;
        }

        public String getRoom_num_id() {
            return room_num_id;
        }

        public void setRoom_num_id(String room_num_id) {
            this.room_num_id = room_num_id;
        }

        public String getPriceId() {
            return priceId;
        }

        public void setPriceId(String priceId) {
            this.priceId = priceId;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getPledgeId() {
            return pledgeId;
        }

        public void setPledgeId(String pledgeId) {
            this.pledgeId = pledgeId;
        }

        public String getPledge() {
            return pledge;
        }

        public void setPledge(String pledge) {
            this.pledge = pledge;
        }

        public String getOther() {
            return other;
        }

        public void setOther(String other) {
            this.other = other;
        }
    }
}
