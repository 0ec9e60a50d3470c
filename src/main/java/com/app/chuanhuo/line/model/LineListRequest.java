/*
 * Carries the page index of a list query; LineFragment sets it before each post, starting at 1.
 */
package com.app.chuanhuo.line.model;

import com.app.chuanhuo.common.model.BaseListRequest;

public class LineListRequest extends BaseListRequest {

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
