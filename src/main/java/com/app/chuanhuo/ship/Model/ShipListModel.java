/*
 * Holds one entry of a paged ship list as plain strings. Each field has only a getter and a
 * setter, with no checks or logic. ShipListResponse carries a list of these objects, and
 * ShipAdapter reads them to fill one row each. The adapter also calls pubdate, aid, verify, vip
 * and top on the same object; those members are not declared here, so they come from
 * BaseListModel.
 */
package com.app.chuanhuo.ship.Model;

import com.app.chuanhuo.common.model.BaseListModel;

public class ShipListModel extends BaseListModel {
    private String typeid;
    private String title;
    private String keywords;
    private String redirecturl;
    /**
     * ShipAdapter shows this value in its keywords label, not the keywords field. A null or empty
     * value hides that label.
     */
    private String templet;
    private String userip;//IP地址
    private String bianhao;//船舶编号
    /**
     * Shown by ShipAdapter as the row's name line.
     */
    private String chuanming;//船舶名称
    /**
     * ShipAdapter prints this after a fixed tonnage prefix and adds no unit, so the text appears
     * exactly as stored.
     */
    private String dunwei;//船舶吨位
    private String infotype;
    /**
     * ShipAdapter shows this as the start of the route, with daodadi as the end.
     */
    private String suozaidi;//船舶所在地
    private String daodadi;//船舶到达地
    private String hangxian;//航线
    /**
     * Must hold a whole number of seconds, because ShipAdapter appends "000" and parses the result
     * as milliseconds. For example, "1700000000" becomes 1700000000000. A null value turns into
     * "null000", and that, or any other non-digit text, makes Long.parseLong throw while the row
     * is being bound.
     */
    private String kaishiriqi;//开始日期
    private String jiezhiriqi;//结束日期
    private String linkman;//联系人
    private String tel;//联系电话
    private String beizhu11;//备注
    private String fangkong;
    private String vocation;//行业
    private String publishUserId;//发布者id
    /**
     * ShipAdapter reads this as a code: "1" shows the company icon and "2" the real_ship icon. A
     * verified entry replaces either with the real_name icon. Any other value leaves the icon
     * hidden unless the entry is verified.
     */
    private String publishSos;
    private String publishLinkMan;//发布者联系人
    private String publishTel;//发布者电话

    public String getVocation() {
        return vocation;
    }

    public void setVocation(String vocation) {
        this.vocation = vocation;
    }

    public String getPublishUserId() {
        return publishUserId;
    }

    public void setPublishUserId(String publishUserId) {
        this.publishUserId = publishUserId;
    }

    public String getPublishSos() {
        return publishSos;
    }

    public void setPublishSos(String publishSos) {
        this.publishSos = publishSos;
    }

    public String getPublishLinkMan() {
        return publishLinkMan;
    }

    public void setPublishLinkMan(String publishLinkMan) {
        this.publishLinkMan = publishLinkMan;
    }

    public String getPublishTel() {
        return publishTel;
    }

    public void setPublishTel(String publishTel) {
        this.publishTel = publishTel;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public String getBianhao() {
        return bianhao;
    }

    public void setBianhao(String bianhao) {
        this.bianhao = bianhao;
    }

    public String getChuanming() {
        return chuanming;
    }

    public void setChuanming(String chuanming) {
        this.chuanming = chuanming;
    }

    public String getDunwei() {
        return dunwei;
    }

    public void setDunwei(String dunwei) {
        this.dunwei = dunwei;
    }

    public String getInfotype() {
        return infotype;
    }

    public void setInfotype(String infotype) {
        this.infotype = infotype;
    }

    public String getSuozaidi() {
        return suozaidi;
    }

    public void setSuozaidi(String suozaidi) {
        this.suozaidi = suozaidi;
    }

    public String getDaodadi() {
        return daodadi;
    }

    public void setDaodadi(String daodadi) {
        this.daodadi = daodadi;
    }

    public String getHangxian() {
        return hangxian;
    }

    public void setHangxian(String hangxian) {
        this.hangxian = hangxian;
    }

    public String getKaishiriqi() {
        return kaishiriqi;
    }

    public void setKaishiriqi(String kaishiriqi) {
        this.kaishiriqi = kaishiriqi;
    }

    public String getJiezhiriqi() {
        return jiezhiriqi;
    }

    public void setJiezhiriqi(String jiezhiriqi) {
        this.jiezhiriqi = jiezhiriqi;
    }

    public String getLinkman() {
        return linkman;
    }

    public void setLinkman(String linkman) {
        this.linkman = linkman;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getBeizhu11() {
        return beizhu11;
    }

    public void setBeizhu11(String beizhu11) {
        this.beizhu11 = beizhu11;
    }

    public String getFangkong() {
        return fangkong;
    }

    public void setFangkong(String fangkong) {
        this.fangkong = fangkong;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }
}
