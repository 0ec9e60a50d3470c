/*
 * Holds one page of ingredient list rows in records, alongside the fields inherited from
 * BaseListResponse; the list is stored and returned exactly as set.
 */
package com.app.chuanhuo.ingredient.model;

import com.app.chuanhuo.common.model.BaseListResponse;

import java.util.List;

public class IngredientListResponse extends BaseListResponse {
    private List<IngredientListModel> records;

    public List<IngredientListModel> getRecords() {
        return records;
    }

    public void setRecords(List<IngredientListModel> records) {
        this.records = records;
    }
}
