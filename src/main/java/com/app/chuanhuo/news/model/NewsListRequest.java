/*
 * List request that adds one filter, typeId, to what BaseListRequest carries; the value is stored
 * unchecked.
 */
package com.app.chuanhuo.news.model;

import com.app.chuanhuo.common.model.BaseListRequest;

/**
 * typeId is one of Constants.NEWS_TYPE_*.
 */
public class NewsListRequest extends BaseListRequest {
    private String typeId;

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }
}
