/*
 * Holds the fields common to every entry detail: identity, category, publish time, images,
 * publisher contact, flags and counters, each with a plain getter and setter. Subclasses add their
 * own fields, and any field absent from the JSON keeps its Java default of null, false or 0.
 */
package com.app.chuanhuo.common.model;

import java.io.Serializable;

/**
 * Publisher, contact and counter fields shared by every detail response. Serializable because
 * ShipModel travels in an Intent extra.
 */
public class BaseDetailModel implements Serializable {
    /**
     * Every field is a String, int or boolean, so default serialization covers the class; a field
     * added here or in a subclass must be serializable too, or putting the model into an Intent
     * extra fails.
     */
    private String aid;
    /**
     * The category. Named typeId, not typeid, because ShipModel declares its own typeid
     * field and Gson refuses a name declared twice.
     */
    private String typeId;
    /**
     * Epoch seconds as text.
     */
    private String pubdate;
    /**
     * Image names separated by commas.
     */
    private String imgs;
    /**
     * Stored as received; nothing here passes it through Utils.getImagePath, so readers decide
     * whether it needs the server prefix.
     */
    private String majorUrl;
    private String publishUserId;
    private String publishTel;
    private String publishLinkMan;
    /**
     * 1 company, 2 ship owner.
     */
    private int publishSos;
    private boolean vip;
    /**
     * True once the user has unlocked this entry's contact.
     */
    private boolean consumed;
    private boolean verify;
    /**
     * The four counters are ints, so a missing value reads as 0.
     */
    private int contactCount;
    private int myContactCount;
    private int publishedCount;
    private int viewedCount;

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    /**
     * The accessors are spelled getTypeid and setTypeid but read and write the typeId field, and
     * Gson maps by field name, so the JSON key is typeId.
     */
    public String getTypeid() {
        return typeId;
    }

    public void setTypeid(String typeId) {
        this.typeId = typeId;
    }

    public String getPubdate() {
        return pubdate;
    }

    public void setPubdate(String pubdate) {
        this.pubdate = pubdate;
    }

    /**
     * Returns the raw comma-joined string; splitting it and turning each name into a URL is left
     * to the caller.
     */
    public String getImgs() {
        return imgs;
    }

    public void setImgs(String imgs) {
        this.imgs = imgs;
    }

    public String getMajorUrl() {
        return majorUrl;
    }

    public void setMajorUrl(String majorUrl) {
        this.majorUrl = majorUrl;
    }

    public String getPublishUserId() {
        return publishUserId;
    }

    public void setPublishUserId(String publishUserId) {
        this.publishUserId = publishUserId;
    }

    public String getPublishTel() {
        return publishTel;
    }

    public void setPublishTel(String publishTel) {
        this.publishTel = publishTel;
    }

    public String getPublishLinkMan() {
        return publishLinkMan;
    }

    public void setPublishLinkMan(String publishLinkMan) {
        this.publishLinkMan = publishLinkMan;
    }

    public int getPublishSos() {
        return publishSos;
    }

    public void setPublishSos(int publishSos) {
        this.publishSos = publishSos;
    }

    public boolean isVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public boolean isConsumed() {
        return consumed;
    }

    public void setConsumed(boolean consumed) {
        this.consumed = consumed;
    }

    public boolean isVerify() {
        return verify;
    }

    public void setVerify(boolean verify) {
        this.verify = verify;
    }

    public int getContactCount() {
        return contactCount;
    }

    public void setContactCount(int contactCount) {
        this.contactCount = contactCount;
    }

    public int getMyContactCount() {
        return myContactCount;
    }

    public void setMyContactCount(int myContactCount) {
        this.myContactCount = myContactCount;
    }

    public int getPublishedCount() {
        return publishedCount;
    }

    public void setPublishedCount(int publishedCount) {
        this.publishedCount = publishedCount;
    }

    public int getViewedCount() {
        return viewedCount;
    }

    public void setViewedCount(int viewedCount) {
        this.viewedCount = viewedCount;
    }
}
