package com.app.chuanhuo.common.model;

/**
 * aid is set only when an existing entry is edited.
 */
public class BasePublishRequest {
    private String aid;

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }
}
