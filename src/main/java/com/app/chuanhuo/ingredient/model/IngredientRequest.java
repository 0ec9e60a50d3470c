/*
 * Carries the fields of an ingredient being published, on top of BasePublishRequest. The values
 * are strings held as given, with no checks here.
 */
package com.app.chuanhuo.ingredient.model;

import com.app.chuanhuo.common.model.BasePublishRequest;

/**
 * Read back in IngredientModel as wupeitype (type), endtime (endTime) and beizhu11 (remarks).
 */
public class IngredientRequest extends BasePublishRequest {
    private String title;
    /**
     * Stored as wupeitype on the model side, the same field IngredientListModel shows as the
     * category.
     */
    private String type;
    /**
     * Same name as the field in IngredientListModel, so it passes across with no renaming.
     */
    private String vocation;
    /**
     * Text, with no numeric parsing here.
     */
    private String price;
    private String address;
    /**
     * Epoch seconds, or "0" for none.
     */
    private String endTime;
    /**
     * Comes back as beizhu11 on the model side.
     */
    private String remarks;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }
}
