package com.app.chuanhuo.contract;

import java.io.Serializable;

/**
 * A saved contract. It is also the contract/list request, which sends only _index (the page,
 * from 1). content holds the ContractModel JSON.
 */
public class Contract implements Serializable {
    private String id;
    private String content;
    /**
     * Last change, epoch milliseconds as text.
     */
    private String updatetime;
    private int _index;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    public int get_index() {
        return _index;
    }

    public void set_index(int _index) {
        this._index = _index;
    }
}
