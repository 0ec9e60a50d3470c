package com.app.chuanhuo.location.model;

/**
 * Only one of mmsi and aid is set per call.
 */
public class OtherShipRequest {
    private String mmsi;
    private String aid;

    public String getMmsi() {
        return mmsi;
    }

    public void setMmsi(String mmsi) {
        this.mmsi = mmsi;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }
}
