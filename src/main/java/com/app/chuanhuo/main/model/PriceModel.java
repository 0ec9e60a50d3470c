/*
 * A membership plan held as plain strings, so money and exptime must be parsed before they are
 * compared or summed.
 */
package com.app.chuanhuo.main.model;

/**
 * A membership plan. select is kept on the client only.
 */
public class PriceModel {
    private String aid;
    private String pname;
    /**
     * Days the plan lasts.
     */
    private String exptime;
    private String money;
    /**
     * A Java boolean, so a plan is unselected until the client sets it.
     */
    private boolean select;

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getPname() {
        return pname;
    }

    public void setPname(String pname) {
        this.pname = pname;
    }

    public String getExptime() {
        return exptime;
    }

    public void setExptime(String exptime) {
        this.exptime = exptime;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
