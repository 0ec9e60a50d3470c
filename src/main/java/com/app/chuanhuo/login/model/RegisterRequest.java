/*
 * Holds a phone number, a code and a password as one request body, the same fields
 * FindPaswwordRequest holds; none of them is checked here.
 */
package com.app.chuanhuo.login.model;

public class RegisterRequest {
    private String phone;
    private String code;
    private String pwd;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }
}
