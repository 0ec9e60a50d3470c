/*
 * Holds one ingredient detail record as plain String fields with getters and setters, on top of
 * what BaseDetailModel carries. Every value, including price and endtime, is kept as text exactly
 * as set. Nothing here parses, validates or formats numbers or dates, so callers that need a
 * number or a time must convert the text themselves and handle null or malformed values.
 */
package com.app.chuanhuo.ingredient.model;

import com.app.chuanhuo.common.model.BaseDetailModel;

public class IngredientModel extends BaseDetailModel {
    private String endtime;
    private String beizhu11;
    private String title;
    private String wupeitype;
    private String vocation;
    /**
     * Price is kept as text, so any sum or comparison needs parsing first.
     */
    private String price;
    private String address;

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public String getBeizhu11() {
        return beizhu11;
    }

    public void setBeizhu11(String beizhu11) {
        this.beizhu11 = beizhu11;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getWupeitype() {
        return wupeitype;
    }

    public void setWupeitype(String wupeitype) {
        this.wupeitype = wupeitype;
    }

    public String getVocation() {
        return vocation;
    }

    public void setVocation(String vocation) {
        this.vocation = vocation;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
