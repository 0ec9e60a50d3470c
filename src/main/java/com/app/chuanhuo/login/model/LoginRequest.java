package com.app.chuanhuo.login.model;

/**
 * Password login sends userid and pwd, SMS login sends phone and code; unset fields are not sent.
 */
public class LoginRequest {
    private String userid;
    private String pwd;
    private String phone;
    private String code;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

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
}
