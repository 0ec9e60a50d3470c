/*
 * One banner, held as an image address, a link address and a title; all are plain strings, with no
 * logic.
 */
package com.app.chuanhuo.main.model;

public class BannersModel {
    private String imgurl;
    private String linkurl;
    private String title;

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getLinkurl() {
        return linkurl;
    }

    public void setLinkurl(String linkurl) {
        this.linkurl = linkurl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
