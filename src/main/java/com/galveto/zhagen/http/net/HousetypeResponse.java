/*
 * Response holding a list of Name entries, each pairing an int id with a typename; Name is
 * Serializable, so single entries can be handed on as such.
 */
package com.galveto.zhagen.http.net;

import java.io.Serializable;
import java.util.List;

public class HousetypeResponse extends BaseResponse {
    private List<Name> name;

    public List<Name> getName() {
        return name;
    }

    public static class Name implements Serializable {
        private int id;
        private String typename;

        public int getId() {
            return id;
        }

        public String getTypename() {
            return typename;
        }
    }
}
