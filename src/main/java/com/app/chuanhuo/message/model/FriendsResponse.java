package com.app.chuanhuo.message.model;

import java.util.List;

public class FriendsResponse {
    private List<FriendsModel> friends;

    public List<FriendsModel> getFriends() {
        return friends;
    }

    public void setFriends(List<FriendsModel> friends) {
        this.friends = friends;
    }
}
