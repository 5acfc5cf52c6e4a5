/*
 * Holds a list of entries, each a ValBean with seven String fields, as a response built on
 * BaseResponse. Both the outer class and ValBean implement Serializable, so an instance can go
 * through Java serialization whole. That works only while every field type stays serializable,
 * including the List passed to setVal. Values are stored as given, with no parsing.
 */
package com.galveto.zhagen.http.net;

import java.io.Serializable;
import java.util.List;

public class RentAgentListResponse extends BaseResponse implements Serializable {
    /**
     * Stays null until setVal runs, and null and an empty list are different states that callers
     * must both handle. setVal keeps the reference it is given, so later changes to that list show
     * through getVal.
     */
    private List<ValBean> val;

    public List<ValBean> getVal() {
        return val;
    }

    public void setVal(List<ValBean> val) {
        this.val = val;
    }

    public static class ValBean implements Serializable {

        private String agentname;
        private String headerimg;
        private String levelname;
        private String companyname;
        private String fnum;
        private String status;
        private String agentfee;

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
    }
}
