/*
 * A received friend request held as plain fields. It is Serializable, so the whole model can be
 * put into a Bundle as one value.
 */
package com.app.chuanhuo.message.model;

import java.io.Serializable;

/**
 * A friend request received.
 */
public class ApplyModel implements Serializable {
    /**
     * Text here. This is the value AcceptFriendRequest sends as its id when the request is
     * accepted.
     */
    private String mid;
    private String uname;
    private String shouji;
    private String face;
    /**
     * A Java boolean, so it is false unless set.
     */
    private boolean friend;

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getShouji() {
        return shouji;
    }

    public void setShouji(String shouji) {
        this.shouji = shouji;
    }

    public String getFace() {
        return face;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public boolean isFriend() {
        return friend;
    }

    public void setFriend(boolean friend) {
        this.friend = friend;
    }
}
