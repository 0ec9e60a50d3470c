package com.app.chuanhuo.common.model;

import java.util.List;

/**
 * One page of a list. Each subclass declares its own records field, so none is declared here
 * (Gson refuses a name declared twice). size is the page size: a page with fewer records is the
 * last one.
 */
public abstract class BaseListResponse<T> {
    private int size;

    public abstract List<T> getRecords();

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
