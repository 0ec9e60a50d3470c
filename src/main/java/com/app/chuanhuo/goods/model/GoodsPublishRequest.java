/*
 * Collects the values sent when a goods entry is published, on top of whatever BasePublishRequest
 * carries. Unlike the two models, it takes keywords and remarks and a single time instead of time1
 * and time2. It has no price, unit or contact fields. All fields are plain strings with getters
 * and setters.
 */
package com.app.chuanhuo.goods.model;

import com.app.chuanhuo.common.model.BasePublishRequest;

public class GoodsPublishRequest extends BasePublishRequest {

    private String title;//标题
    private String keywords;//货物关键字
    private String suoxu2;
    private String suoxu1;
    private String dunwei;// 吨位
    private String dangqian;//当前地
    private String mudidi;//目的地
    private String chuanxing;// 船型
    private String yunjia;// 运价
    private String remarks;//简介
    /**
     * A single time string, where the models hold start and end separately in time1 and time2;
     * nothing here splits or formats it.
     */
    private String time;

    /**
     * Setters store values as given; blank or null strings are not rejected here.
     */
    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public String getSuoxu1() {
        return suoxu1;
    }

    public void setSuoxu1(String suoxu1) {
        this.suoxu1 = suoxu1;
    }

    public String getSuoxu2() {
        return suoxu2;
    }

    public void setSuoxu2(String suoxu2) {
        this.suoxu2 = suoxu2;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDunwei() {
        return dunwei;
    }

    public void setDunwei(String dunwei) {
        this.dunwei = dunwei;
    }

    public String getDangqian() {
        return dangqian;
    }

    public void setDangqian(String dangqian) {
        this.dangqian = dangqian;
    }

    public String getMudidi() {
        return mudidi;
    }

    public void setMudidi(String mudidi) {
        this.mudidi = mudidi;
    }

    public String getChuanxing() {
        return chuanxing;
    }

    public void setChuanxing(String chuanxing) {
        this.chuanxing = chuanxing;
    }

    public String getYunjia() {
        return yunjia;
    }

    public void setYunjia(String yunjia) {
        this.yunjia = yunjia;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
