/*
 * Reply for one ship list page: BaseListResponse plus the ShipListModel records, which stay null
 * until setRecords is called.
 */
package com.app.chuanhuo.ship.Model;

import com.app.chuanhuo.common.model.BaseListResponse;

import java.util.List;

public class ShipListResponse extends BaseListResponse {
    private List<ShipListModel> records;

    public List<ShipListModel> getRecords() {
        return records;
    }

    public void setRecords(List<ShipListModel> records) {
        this.records = records;
    }
}
