/*
 * Holds one page of line records; LineFragment compares this list's length with getSize to detect
 * the last page.
 */
package com.app.chuanhuo.line.model;

import com.app.chuanhuo.common.model.BaseListResponse;

import java.util.List;

public class LineListResponse extends BaseListResponse {

    private List<LineListModel> records;

    public List<LineListModel> getRecords() {
        return records;
    }

    public void setRecords(List<LineListModel> records) {
        this.records = records;
    }
}
