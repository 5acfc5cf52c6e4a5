/*
 * Extends BaseResponse, so it inherits whatever that class defines. It adds an info list of
 * entries that pair an int id with a companyname, and the list is null when absent.
 */
package com.galveto.zhagen.modle;

import com.galveto.zhagen.http.net.BaseResponse;
import java.util.List;

public class CompanyBean extends BaseResponse {
    private List<CompanyInfo> info;

    public List<CompanyInfo> getInfo() {
        return info;
    }

    public static class CompanyInfo {
        private int id;
        private String companyname;

        public int getId() {
            return id;
        }

        public String getCompanyname() {
            return companyname;
        }
    }
}
