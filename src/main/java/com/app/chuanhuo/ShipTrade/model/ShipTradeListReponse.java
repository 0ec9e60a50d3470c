/*
 * Wraps one page of trade/list results; ShipTradeFragment treats null records as no update and
 * compares their size with getSize() to find the last page.
 */
package com.app.chuanhuo.ShipTrade.model;

import com.app.chuanhuo.common.model.BaseListResponse;

import java.util.List;

public class ShipTradeListReponse extends BaseListResponse {

    private List<ShipTradeListModel> records;

    public List<ShipTradeListModel> getRecords() {
        return records;
    }

    public void setRecords(List<ShipTradeListModel> records) {
        this.records = records;
    }
}
