/*
 * A page of news rows, kept in its own records field on top of a BaseListResponse typed to
 * NewsListModel.
 */
package com.app.chuanhuo.news.model;

import com.app.chuanhuo.common.model.BaseListResponse;

import java.util.List;

public class NewsListReponse extends BaseListResponse<NewsListModel> {
    private List<NewsListModel> records;

    public List<NewsListModel> getRecords() {
        return records;
    }

    public void setRecords(List<NewsListModel> records) {
        this.records = records;
    }
}
