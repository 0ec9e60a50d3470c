package com.app.chuanhuo.common.model;

/**
 * Delete and republish requests (arctinyDel, rePublish): id is the aid of the entry.
 */
public class BaseDeleteRequest {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
