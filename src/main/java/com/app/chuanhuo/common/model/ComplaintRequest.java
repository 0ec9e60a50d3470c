/*
 * Carries a complaint as three strings (the entry's aid, the message text and the category), with
 * plain accessors and no length or emptiness checks.
 */
package com.app.chuanhuo.common.model;

/**
 * Complaint about an entry (newInform); typeId is the entry's category.
 */
public class ComplaintRequest {
    private String aid;
    private String msg;
    private String typeId;

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }
}
