package com.app.chuanhuo.ingredient.model;

import com.app.chuanhuo.common.model.BaseListRequest;

/**
 * title filters by name; empty means all.
 */
public class IngredientListRequest extends BaseListRequest {
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
