/*
 * Gathers the fields submitted to publish a ship record, as a plain bean whose accessors pass
 * values through unchanged. It extends BasePublishRequest and shares the dimension, tonnage, power
 * and year fields with the record models. It has shipType in place of infotype, adds remarks, and
 * has no time, speed or coordinate fields.
 */
package com.app.chuanhuo.shipRecord.model;

import com.app.chuanhuo.common.model.BasePublishRequest;

public class ShipRecordRequest extends BasePublishRequest {

    /**
     * 船名
     */
    private String chuanming;

    /**
     * Stored as text with no format check, so an empty or malformed value is passed along as
     * given.
     */
    private String mmsi;
    /**
     * 位置
     */
    private String position;

    /**
     * nativeplace is free text, and no list of allowed values is applied here.
     */
    private String nativeplace;
    /**
     * 船舶类型
     */
    private String shipType;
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

    /**
     * size and size2 are separate free-text fields with no rule linking them.
     */
    private String size;

    private String size2;
    /**
     * 备注
     */
    private String remarks;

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

    /**
     * shipType takes the place that infotype has in the record models, and nothing here translates
     * values between the two.
     */
    public String getShipType() {
        return shipType;
    }

    public void setShipType(String shipType) {
        this.shipType = shipType;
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

    /**
     * The amount and its unit are held apart in dunwei and dunweiUnit, so the amount alone carries
     * no unit.
     */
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
     * The detail model keeps its note in beizhu11 rather than remarks, so any copying that matches
     * fields by name will not link the two.
     */
    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }
}
