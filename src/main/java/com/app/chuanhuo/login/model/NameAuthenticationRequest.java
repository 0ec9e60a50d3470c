/*
 * Holds a mobile number, a real name and an ID card number as one request body; all three are
 * plain strings, set and read with no checks or formatting here.
 */
package com.app.chuanhuo.login.model;

public class NameAuthenticationRequest {
    private String mobile;
    private String realName;
    private String idCard;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }
}
