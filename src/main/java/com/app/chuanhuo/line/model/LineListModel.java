/*
 * Holds one record from a line list response as plain string fields with getters and setters, and
 * no validation or conversion. Every field stays null until it is set, for example by mapping a
 * response body onto this class. The aid that LineFragment passes to the detail and edit screens
 * comes from BaseListModel, not from this class.
 */
package com.app.chuanhuo.line.model;

import com.app.chuanhuo.common.model.BaseListModel;

public class LineListModel extends BaseListModel {

    /**
     * None of these fields has a default, so each getter can return null for a record that lacks
     * the value.
     */
    private String title;
    private String typeid;

    private String redirecturl;
    private String templet;
    private String userip;
    private String zxName;
    private String zxXingzhi;
    private String zxBody;

    private String beizhu11;

    private String majorUrl;
    private String zxName2;

    /**
     * Images are kept as a single string, not a list; splitting it into separate entries is left
     * to whoever reads it.
     */
    private String imgs;

    private String  qq;


    private String mid;





    /**
     * Accessors only store and return the field; nothing is trimmed, copied or checked on the way
     * in or out.
     */
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }


    public String getMajorUrl() {
        return majorUrl;
    }

    public void setMajorUrl(String majorUrl) {
        this.majorUrl = majorUrl;
    }


    public String getImgs() {
        return imgs;
    }

    public void setImgs(String imgs) {
        this.imgs = imgs;
    }

    public String getTypeid() {
        return typeid;
    }

    public void setTypeid(String typeid) {
        this.typeid = typeid;
    }

    public String getRedirecturl() {
        return redirecturl;
    }

    public void setRedirecturl(String redirecturl) {
        this.redirecturl = redirecturl;
    }

    public String getTemplet() {
        return templet;
    }

    public void setTemplet(String templet) {
        this.templet = templet;
    }

    public String getUserip() {
        return userip;
    }

    public void setUserip(String userip) {
        this.userip = userip;
    }

    public String getZxName() {
        return zxName;
    }

    public void setZxName(String zxName) {
        this.zxName = zxName;
    }

    public String getZxXingzhi() {
        return zxXingzhi;
    }

    public void setZxXingzhi(String zxXingzhi) {
        this.zxXingzhi = zxXingzhi;
    }

    public String getZxBody() {
        return zxBody;
    }

    public void setZxBody(String zxBody) {
        this.zxBody = zxBody;
    }

    public String getZxName2() {
        return zxName2;
    }

    public void setZxName2(String zxName2) {
        this.zxName2 = zxName2;
    }


    public String getBeizhu11() {
        return beizhu11;
    }

    public void setBeizhu11(String beizhu11) {
        this.beizhu11 = beizhu11;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }
}
