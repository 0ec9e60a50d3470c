/*
 * A request body with a name and a sex, both plain strings; no allowed values are checked here.
 */
package com.app.chuanhuo.main.model;

public class ModifyUserRequest {
    private String name;
    private String sex;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }
}
