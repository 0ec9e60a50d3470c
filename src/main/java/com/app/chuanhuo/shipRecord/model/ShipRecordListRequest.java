/*
 * Requests a page of ship records, keeping the page index in its own _index field, which starts at
 * 0.
 */
package com.app.chuanhuo.shipRecord.model;

import com.app.chuanhuo.common.model.BaseListRequest;

public class ShipRecordListRequest extends BaseListRequest {


    private int _index;

    @Override
    public int get_index() {
        return _index;
    }

    @Override
    public void set_index(int _index) {
        this._index = _index;
    }
}
