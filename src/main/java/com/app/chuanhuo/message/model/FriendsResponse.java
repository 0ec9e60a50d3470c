/*
 * Response body pairing the friend list with pending requests. Both lists are stored and returned
 * as given, with no copy and no empty default, so either may be null.
 */
package com.app.chuanhuo.message.model;

import java.util.List;

public class FriendsResponse {
    private List<FriendsModel> friends;
    /**
     * Friend requests received and not yet accepted.
     */
    private List<ApplyModel> apply;

    public List<FriendsModel> getFriends() {
        return friends;
    }

    public void setFriends(List<FriendsModel> friends) {
        this.friends = friends;
    }

    public List<ApplyModel> getApply() {
        return apply;
    }

    public void setApply(List<ApplyModel> apply) {
        this.apply = apply;
    }
}
