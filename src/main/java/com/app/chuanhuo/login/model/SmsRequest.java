/*
 * The only field of this request body is one phone number.
 */
package com.app.chuanhuo.login.model;

public class SmsRequest {
    private String phone;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
