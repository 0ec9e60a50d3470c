/*
 * Holds one friendsId value behind a plain getter and setter, with no checks.
 */
package com.app.chuanhuo.message.model;

public class ApplyFriendRequest {
    private String friendsId;

    public String getFriendsId() {
        return friendsId;
    }

    public void setFriendsId(String friendsId) {
        this.friendsId = friendsId;
    }
}
