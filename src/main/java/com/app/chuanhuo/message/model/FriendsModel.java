/*
 * Serializable holder for one friend row: three string fields (uname, shouji, face) with plain
 * getters and setters and no checks, so any field may be null or empty.
 */
package com.app.chuanhuo.message.model;

import java.io.Serializable;

public class FriendsModel implements Serializable {
    private String uname;
    private String shouji;
    private String face;

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getShouji() {
        return shouji;
    }

    public void setShouji(String shouji) {
        this.shouji = shouji;
    }

    public String getFace() {
        return face;
    }

    public void setFace(String face) {
        this.face = face;
    }
}
