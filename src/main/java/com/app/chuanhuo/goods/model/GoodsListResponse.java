/*
 * Carries a list response of goods listings: records holds the GoodsListModel items, beside
 * whatever BaseListResponse adds.
 */
package com.app.chuanhuo.goods.model;

import com.app.chuanhuo.common.model.BaseListResponse;

import java.util.List;

public class GoodsListResponse extends BaseListResponse {
    private List<GoodsListModel> records;

    public List<GoodsListModel> getRecords() {
        return records;
    }

    public void setRecords(List<GoodsListModel> records) {
        this.records = records;
    }
}
