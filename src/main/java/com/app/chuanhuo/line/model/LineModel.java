/*
 * Holds one line record on top of the fields of BaseDetailModel: a title, the two ends zxName and
 * zxName2, a type in zxXingzhi, and beizhu11. All are strings with plain accessors.
 */
package com.app.chuanhuo.line.model;

import com.app.chuanhuo.common.model.BaseDetailModel;

public class LineModel extends BaseDetailModel {
    private String title;
    /**
     * Start of the line; zxName2 is its end.
     */
    private String zxName;
    private String zxName2;
    /**
     * Line type (航线性质).
     */
    private String zxXingzhi;
    /**
     * Holds the text sent as LineRequest.remarks.
     */
    private String beizhu11;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getZxName() {
        return zxName;
    }

    public void setZxName(String zxName) {
        this.zxName = zxName;
    }

    public String getZxName2() {
        return zxName2;
    }

    public void setZxName2(String zxName2) {
        this.zxName2 = zxName2;
    }

    public String getZxXingzhi() {
        return zxXingzhi;
    }

    public void setZxXingzhi(String zxXingzhi) {
        this.zxXingzhi = zxXingzhi;
    }

    public String getBeizhu11() {
        return beizhu11;
    }

    public void setBeizhu11(String beizhu11) {
        this.beizhu11 = beizhu11;
    }
}
