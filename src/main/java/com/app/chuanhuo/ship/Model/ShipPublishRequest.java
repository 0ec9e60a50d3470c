/*
 * Collects the fields a user fills in to publish a ship offer, on top of BasePublishRequest. They
 * are title, tonnage, current and target place, one time string, fangkong, remarks, keywords and
 * shipReportId. Every field is a plain string with no checks, so format and presence are up to the
 * caller.
 */
package com.app.chuanhuo.ship.Model;

import com.app.chuanhuo.common.model.BasePublishRequest;

public class ShipPublishRequest extends BasePublishRequest {
    private String title;//船源标题
    private String dunwei;//船舶吨位
    private String suozaidi;//船舶所在地
    private String daodadi;//船舶到达地
    /**
     * A single string, whereas ShipListModel keeps kaishiriqi and jiezhiriqi as separate fields.
     * Nothing here fixes its format.
     */
    private String time;//时间
    private String fangkong;
    /**
     * Named remarks here; ShipListModel and ShipModel use beizhu11, which carries the same
     * existing comment.
     */
    private String remarks;//备注
    private String keywords;//标签
    /**
     * Pairs with ShipModel's shipRecordId despite the different spelling.
     */
    private String shipReportId;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDunwei(String dunwei) {
        this.dunwei = dunwei;
    }

    public void setSuozaidi(String suozaidi) {
        this.suozaidi = suozaidi;
    }

    public void setDaodadi(String daodadi) {
        this.daodadi = daodadi;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setFangkong(String fangkong) {
        this.fangkong = fangkong;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getTitle() {
        return title;
    }

    public String getDunwei() {
        return dunwei;
    }

    public String getSuozaidi() {
        return suozaidi;
    }

    public String getDaodadi() {
        return daodadi;
    }

    public String getTime() {
        return time;
    }

    public String getFangkong() {
        return fangkong;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getShipReportId() {
        return shipReportId;
    }

    public void setShipReportId(String shipReportId) {
        this.shipReportId = shipReportId;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }
}
