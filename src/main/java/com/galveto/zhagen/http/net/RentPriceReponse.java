/*
 * Holds a list, called name, of entries that each pair an int id with a price string; the list is
 * null until filled.
 */
package com.galveto.zhagen.http.net;

import java.util.List;

public class RentPriceReponse extends BaseResponse {
    private List<NameBean> name;

    public List<NameBean> getName() {
        return name;
    }

    public static class NameBean {
        private int id;
        private String price;

        public int getId() {
            return id;
        }

        public String getPrice() {
            return price;
        }
    }
}
