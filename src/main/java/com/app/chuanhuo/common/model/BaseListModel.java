package com.app.chuanhuo.common.model;

import java.io.Serializable;

/**
 * Fields shared by every list row. Subclasses declare the rest (typeid, publish*, title...),
 * so none of those may be declared here: Gson refuses a name declared twice.
 */
public class BaseListModel implements Serializable {
    private String aid;
    /**
     * Epoch seconds as text.
     */
    private String pubdate;
    private boolean vip;
    private boolean verify;
    private boolean top;

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getPubdate() {
        return pubdate;
    }

    public void setPubdate(String pubdate) {
        this.pubdate = pubdate;
    }

    public boolean isVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public boolean isVerify() {
        return verify;
    }

    public void setVerify(boolean verify) {
        this.verify = verify;
    }

    public boolean isTop() {
        return top;
    }

    public void setTop(boolean top) {
        this.top = top;
    }
}
