/*
 * Holds the full details of one ship record as a plain bean in which each accessor stores or
 * returns its field unchanged, with no validation. It has the same fields as ShipRecordListModel,
 * except that it drops the grabe flag and adds beizhu11. Unlike ShipRecordRequest, it keeps
 * infotype, time, sog and the coordinates, and it has no shipType or remarks. Measurements, speed
 * and time are strings; only the coordinates are numbers.
 */
package com.app.chuanhuo.shipRecord.model;

import com.app.chuanhuo.common.model.BaseDetailModel;

import java.io.Serializable;

/**
 * Being Serializable, a detail record can be passed whole in a Bundle or Intent extra, with every
 * field declared here included.
 */
public class ShipRecordModel extends BaseDetailModel implements Serializable {

    /**
     * 船名
     */
    private String chuanming;

    /**
     * Text, not a number, so no parsing happens and the value is kept exactly as set.
     */
    private String mmsi;
    /**
     * 位置
     */
    private String position;

    private String nativeplace;

    /**
     * infotype is a free String, and no fixed set of values is enforced here.
     */
    private String infotype;

    /**
     * 船长
     */
    private String chuanchang;
    /**
     * 船宽
     */
    private String chuankuan;
    /**
     * 船深
     */
    private String chuanshen;
    /**
     * 吨位
     */
    private String dunwei;
    /**
     * 吨位单位
     */
    private String dunweiUnit;
    /**
     * 功率
     */
    private String gonglv;
    /**
     * 功率单位
     */
    private String gonglvUnit;
    /**
     * 年份
     */
    private String nianfen;

    private String seal;

    private String size;

    /**
     * size2 is stored independently of size, so setting one never changes the other.
     */
    private String size2;
    /**
     * 备注11
     */
    private String beizhu11;

    /**
     * 时间
     */
    private String time;

    /**
     * 航速
     */
    private String sog;
    /**
     * 经度
     */
    private double x;
    /**
     * 纬度
     */
    private double y;

    /**
     * Speed is returned as the stored text, with no unit conversion.
     */
    public String getSog() {
        return sog;
    }

    public void setSog(String sog) {
        this.sog = sog;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Unset coordinates default to 0.0, so an empty record reads as longitude 0, latitude 0 rather
     * than as missing.
     */
    public double getX() {
        return x;
    }

    public void setX(double x) {
        this.x = x;
    }

    public double getY() {
        return y;
    }

    public void setY(double y) {
        this.y = y;
    }

    public String getChuanming() {
        return chuanming;
    }

    public void setChuanming(String chuanming) {
        this.chuanming = chuanming;
    }

    public String getMmsi() {
        return mmsi;
    }

    public void setMmsi(String mmsi) {
        this.mmsi = mmsi;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getNativeplace() {
        return nativeplace;
    }

    public void setNativeplace(String nativeplace) {
        this.nativeplace = nativeplace;
    }

    public String getInfotype() {
        return infotype;
    }

    public void setInfotype(String infotype) {
        this.infotype = infotype;
    }

    public String getChuanchang() {
        return chuanchang;
    }

    public void setChuanchang(String chuanchang) {
        this.chuanchang = chuanchang;
    }

    public String getChuankuan() {
        return chuankuan;
    }

    public void setChuankuan(String chuankuan) {
        this.chuankuan = chuankuan;
    }

    public String getChuanshen() {
        return chuanshen;
    }

    public void setChuanshen(String chuanshen) {
        this.chuanshen = chuanshen;
    }

    public String getDunwei() {
        return dunwei;
    }

    public void setDunwei(String dunwei) {
        this.dunwei = dunwei;
    }

    public String getDunweiUnit() {
        return dunweiUnit;
    }

    public void setDunweiUnit(String dunweiUnit) {
        this.dunweiUnit = dunweiUnit;
    }

    public String getGonglv() {
        return gonglv;
    }

    public void setGonglv(String gonglv) {
        this.gonglv = gonglv;
    }

    public String getGonglvUnit() {
        return gonglvUnit;
    }

    public void setGonglvUnit(String gonglvUnit) {
        this.gonglvUnit = gonglvUnit;
    }

    public String getNianfen() {
        return nianfen;
    }

    public void setNianfen(String nianfen) {
        this.nianfen = nianfen;
    }

    public String getSeal() {
        return seal;
    }

    public void setSeal(String seal) {
        this.seal = seal;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getSize2() {
        return size2;
    }

    public void setSize2(String size2) {
        this.size2 = size2;
    }

    /**
     * ShipRecordListModel has no beizhu11 field, so copying a list item into this class leaves
     * beizhu11 null unless it is set separately.
     */
    public String getBeizhu11() {
        return beizhu11;
    }

    public void setBeizhu11(String beizhu11) {
        this.beizhu11 = beizhu11;
    }
}
