/*
 * Holds the full detail of one ship entry on top of BaseDetailModel, with a getter and setter per
 * field and no logic. It shares many string fields with ShipListModel but drops the contact and
 * publisher fields. It adds two AreasModel lists, mmsi, lasttime, shipRecordId, seal, a top flag
 * and integer lat and lon values. Nothing here converts the date strings; readers must parse them
 * as ShipAdapter does for the list model.
 */
package com.app.chuanhuo.ship.Model;

import com.app.chuanhuo.common.model.BaseDetailModel;

import java.util.List;

public class ShipModel extends BaseDetailModel {
    private String typeid;
    private String title;//标题
    private String keywords;//关键字
    private String redirecturl;
    private String templet;
    private String userip;//IP地址
    private String bianhao;//船舶编号
    private String chuanming;//船舶名称
    /**
     * A list of AreasModel, null until set. getChuanzha hands back this same list object, so
     * changes made through it show up in this model.
     */
    private List<AreasModel> chuanzha;
    private String dunwei;//船舶吨位
    private String infotype;
    private String suozaidi;//船舶所在地
    private String daodadi;//船舶到达地
    private String hangxian;//航线
    private String kaishiriqi;//开始日期
    private String jiezhiriqi;//结束日期
    private String beizhu11;//备注
    private String fangkong;
    private String vocation;//行业
    private String mmsi;
    private String lasttime;
    /**
     * Spelled with Record, while ShipPublishRequest uses shipReportId, so the two fields do not
     * match by name.
     */
    private String shipRecordId;
    /**
     * A primitive boolean, so it reads false when never set. In ShipListModel, isTop comes from
     * the base class instead.
     */
    private boolean top;
    /**
     * Stays null until setCities is called. An empty list and an unset one are different states
     * for callers to check.
     */
    private List<AreasModel> cities;
    /**
     * Stored as int, so a value with a fractional part cannot be kept as is. When never set it
     * reads 0, which cannot be told apart from a real zero.
     */
    private int lat;
    /**
     * Same int storage and 0 default as lat.
     */
    private int lon;
    private String seal;

    public String getSeal() {
        return seal;
    }

    public void setSeal(String seal) {
        this.seal = seal;
    }

    public int getLat() {
        return lat;
    }

    public void setLat(int lat) {
        this.lat = lat;
    }

    public int getLon() {
        return lon;
    }

    public void setLon(int lon) {
        this.lon = lon;
    }

    public String getShipRecordId() {
        return shipRecordId;
    }

    public void setShipRecordId(String shipRecordId) {
        this.shipRecordId = shipRecordId;
    }

    public String getLasttime() {
        return lasttime;
    }

    public void setLasttime(String lasttime) {
        this.lasttime = lasttime;
    }

    public String getMmsi() {
        return mmsi;
    }

    public void setMmsi(String mmsi) {
        this.mmsi = mmsi;
    }

    public String getVocation() {
        return vocation;
    }

    public void setVocation(String vocation) {
        this.vocation = vocation;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public boolean isTop() {
        return top;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<AreasModel> getCities() {
        return cities;
    }

    public void setCities(List<AreasModel> cities) {
        this.cities = cities;
    }

    /**
     * Returns the stored list itself, not a copy, so callers share it with this model.
     */
    public List<AreasModel> getChuanzha() {
        return chuanzha;
    }

    public void setChuanzha(List<AreasModel> chuanzha) {
        this.chuanzha = chuanzha;
    }
}
