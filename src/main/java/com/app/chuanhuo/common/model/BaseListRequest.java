package com.app.chuanhuo.common.model;

/**
 * Paged list query. _index is the page number; myPage asks for the user's own entries only.
 * Subclasses may redeclare _index with their own accessors.
 */
public class BaseListRequest {
    private int _index;
    private boolean myPage;

    public int get_index() {
        return _index;
    }

    public void set_index(int _index) {
        this._index = _index;
    }

    public boolean isMyPage() {
        return myPage;
    }

    public void setMyPage(boolean myPage) {
        this.myPage = myPage;
    }
}
