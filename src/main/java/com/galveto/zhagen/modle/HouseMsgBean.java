/*
 * A read-only record with an int id, text strings, a long addtime and an int islook, all null or 0
 * until filled.
 */
package com.galveto.zhagen.modle;

public class HouseMsgBean {
    private int id;
    private String pic;
    private String title;
    private String summary;
    private long addtime;
    /**
     * islook is an int, not a boolean, so callers must compare it against numbers.
     */
    private int islook;

    public int getId() {
        return id;
    }

    public String getPic() {
        return pic;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public long getAddtime() {
        return addtime;
    }

    public int getIslook() {
        return islook;
    }
}
