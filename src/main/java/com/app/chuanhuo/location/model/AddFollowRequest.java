/*
 * Pairs an mmsi with a mobile string as the two fields of a follow request; both are strings with
 * no checks.
 */
package com.app.chuanhuo.location.model;

public class AddFollowRequest {
    private String mmsi;
    private String mobile;

    public String getMmsi() {
        return mmsi;
    }

    public void setMmsi(String mmsi) {
        this.mmsi = mmsi;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
