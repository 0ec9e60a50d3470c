/*
 * Holds one ingredient entry of a list on top of the fields of BaseListModel. title, majorUrl,
 * vocation, wupeitype and price are all plain strings, set and read only through accessors.
 */
package com.app.chuanhuo.ingredient.model;

import com.app.chuanhuo.common.model.BaseListModel;

public class IngredientListModel extends BaseListModel {
    private String title;
    private String majorUrl;
    /**
     * Specification (规格).
     */
    private String vocation;
    /**
     * Category (类别).
     */
    private String wupeitype;
    /**
     * Kept as text; nothing here parses or checks it as a number.
     */
    private String price;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMajorUrl() {
        return majorUrl;
    }

    public void setMajorUrl(String majorUrl) {
        this.majorUrl = majorUrl;
    }

    public String getVocation() {
        return vocation;
    }

    public void setVocation(String vocation) {
        this.vocation = vocation;
    }

    public String getWupeitype() {
        return wupeitype;
    }

    public void setWupeitype(String wupeitype) {
        this.wupeitype = wupeitype;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
