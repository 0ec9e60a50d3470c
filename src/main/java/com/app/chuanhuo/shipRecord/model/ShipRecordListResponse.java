/*
 * Returns one page of ship records as a list of ShipRecordListModel, along with whatever
 * BaseListResponse carries; records stays null until setRecords is called.
 */
package com.app.chuanhuo.shipRecord.model;

import com.app.chuanhuo.common.model.BaseListResponse;

import java.util.List;

public class ShipRecordListResponse extends BaseListResponse {

    private List<ShipRecordListModel> records;

    public List<ShipRecordListModel> getRecords() {
        return records;
    }

    public void setRecords(List<ShipRecordListModel> records) {
        this.records = records;
    }
}
