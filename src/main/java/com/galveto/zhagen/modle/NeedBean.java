/*
 * One selectable option: its label is fixed when it is constructed, and only the selected flag
 * changes afterwards, starting false until setOnclickStatus is called.
 */
package com.galveto.zhagen.modle;

/**
 * An option of a selection list; onclickStatus tells whether it is chosen.
 */
public class NeedBean {
    private String need;
    private boolean onclickStatus;

    public NeedBean(String need) {
        this.need = need;
    }

    public String getNeed() {
        return need;
    }

    public boolean isOnclickStatus() {
        return onclickStatus;
    }

    public void setOnclickStatus(boolean onclickStatus) {
        this.onclickStatus = onclickStatus;
    }
}
