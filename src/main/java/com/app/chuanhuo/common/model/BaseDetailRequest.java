package com.app.chuanhuo.common.model;

/**
 * Every detail query and user/viewDetail send the entry's aid.
 */
public class BaseDetailRequest {
    private String aid;

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }
}
