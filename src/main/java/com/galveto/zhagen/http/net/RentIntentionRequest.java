/*
 * Bundles the six choices of a rent intention as Strings. The constructor sets all of them at
 * once, and setters can change them afterwards. Unlike the other request classes in this package,
 * it does not extend BaseRequest; it implements Serializable instead. toString prints every field
 * with its name.
 */
package com.galveto.zhagen.http.net;

import java.io.Serializable;

public class RentIntentionRequest implements Serializable {
    private String did;
    private String rent_type;
    private String room_num;
    private String price;
    private String pay_type;
    private String other;

    /**
     * The parameter order is did, rent_type, room_num, price, pay_type, other. All six are
     * Strings, so the compiler will not catch two swapped arguments, and callers must match this
     * order exactly.
     */
    public RentIntentionRequest(String did, String rent_type, String room_num, String price, String pay_type, String other) {
        this.did = did;
        this.rent_type = rent_type;
        this.room_num = room_num;
        this.price = price;
        this.pay_type = pay_type;
        this.other = other;
    }

    public String getOther() {
        return other;
    }

    public void setOther(String other) {
        this.other = other;
    }

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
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

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPay_type() {
        return pay_type;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    @Override
    public String toString() {
        // Each value is wrapped in single quotes, so an empty field prints as '' and a null one as
        // 'null'. For example, did "5" with other null gives did='5' at the start and other='null'
        // at the end.
        return "RentIntentionRequest{" +
                "did='" + did + '\'' +
                ", rent_type='" + rent_type + '\'' +
                ", room_num='" + room_num + '\'' +
                ", price='" + price + '\'' +
                ", pay_type='" + pay_type + '\'' +
                ", other='" + other + '\'' +
                '}';
    }
}
