package com.app.chuanhuo.message.model;

/**
 * id is the applicant's mid.
 */
public class AcceptFriendRequest {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
