/*
 * Holds one phone contact for the friend lists: the name, the mobile, a sortKey that
 * PingyinComparator orders by, an optional Bitmap, and flags for the friend and applied states.
 * The class is Serializable, but the bitmap is transient.
 */
package com.app.chuanhuo.message.model;

import android.graphics.Bitmap;

import java.io.Serializable;

public class ContactsModel implements Serializable {
    private String name;
    private String mobile;
    private String sortKey;
    private String mid;
    private boolean myFriend;

    private  boolean apply;
    /**
     * Because this field is transient, a deserialized copy has img null, and callers must load the
     * picture again.
     */
    private transient Bitmap img;

    /**
     * Sets only the four given fields. mid stays null, and myFriend and apply stay false until
     * their setters run.
     */
    public ContactsModel(String name, String mobile, String sortKey, Bitmap img) {
        setName(name);
        setMobile(mobile);
        setSortKey(sortKey);
        setImg(img);
    }


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String phone) {
        this.mobile = phone;
    }

    public String getSortKey() {
        return sortKey;
    }

    public void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }

    public Bitmap getImg() {
        return img;
    }

    public void setImg(Bitmap img) {
        this.img = img;
    }

    public boolean isApply() {
        return apply;
    }

    public void setApply(boolean apply) {
        this.apply = apply;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public boolean isMyFriend() {
        return myFriend;
    }

    public void setMyFriend(boolean myFriend) {
        this.myFriend = myFriend;
    }
}
