/*
 * Holds one ArrayList of HouseMessageBean entries together with an int page_num, as a response
 * built on BaseResponse, with nothing checked or computed.
 */
package com.galveto.zhagen.http.net;

import com.galveto.zhagen.modle.HouseMessageBean;

import java.util.ArrayList;

public class ViewAvailabilityResponse extends BaseResponse {
    private int page_num;
    private ArrayList<HouseMessageBean> info;

    public int getPage_num() {
        return page_num;
    }

    public void setPage_num(int page_num) {
        this.page_num = page_num;
    }

    public ArrayList<HouseMessageBean> getInfo() {
        return info;
    }

    public void setInfo(ArrayList<HouseMessageBean> info) {
        this.info = info;
    }

    @Override
    public String toString() {
        // info is appended as is, so the list's own toString prints each HouseMessageBean through
        // that class's toString, and a null list prints as info=null.
        return "ViewAvailabilityResponse{" +
                "page_num=" + page_num +
                ", info=" + info +
                '}';
    }
}
