/*
 * A request body with one field; cname is sent exactly as set, with no checks.
 */
package com.app.chuanhuo.login.model;

/**
 * cname is the ship name.
 */
public class ShipAuthenticationRequest {
    private String cname;

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }
}
