/*
 * Holds one goods listing as shown in a list, on top of whatever BaseListModel supplies. Every
 * field is a String with a plain getter and setter and no checks or conversion. Numbers, prices
 * and times such as price, dunwei, time1 and endtime therefore stay as text, and any parsing
 * happens where they are read. A field that was never set reads null.
 */
package com.app.chuanhuo.goods.model;

import com.app.chuanhuo.common.model.BaseListModel;

/**
 * Paired with GoodsListResponse, whose records list holds instances of this class.
 */
public class GoodsListModel extends BaseListModel {

    /**
     * The fields from title to yunjia match GoodsModel's by name, except that GoodsModel has no
     * typeid, linkman or tel and adds the boolean top.
     */
    private String title;//标题
    private String typeid;//栏目
    private String templet;//模板
    private String userip;//IP
    private String redirecturl;//移动端显示的网址
    private String mudidi;//目的地
    private String dangqian;//当前地
    private String time1;//开始时间
    private String time2;//结束时间
    private String wupeitype;//物品类别
    private String vocation;//货物名称
    private String price;//装卸价格
    private String unit;//装卸单位
    private String endtime;//信息到期时间
    private String bianhao;//运费类别编号
    private String bianhao2;//备用单位
    private String dunwei;// 吨位
    private String units;// 容量单位
    private String hangxian;// 航线
    private String chuanxing;// 船型
    /**
     * linkman and tel sit beside the publish* contact fields further down; each is set on its own,
     * and nothing in this class copies one pair into the other.
     */
    private String linkman;// 联系人
    private String tel;// 联系电话
    private String beizhu11;// 备注
    /**
     * suoxu1 and suoxu2 have no comment and are carried as plain strings like the rest.
     */
    private String suoxu1;
    private String suoxu2;
    private String yunjia;// 运价

    /**
     * The publish* fields have no comments and are kept apart from the listing fields above; they
     * are separate values from linkman and tel, so a reader must pick which pair to use.
     */
    private String publishUserId;
    private String publishSos;
    private String publishLinkMan;
    private String publishTel;

    /**
     * Accessors do no trimming, defaulting or null handling; a getter returns null until its
     * setter has run.
     */
    public String getPublishUserId() {
        return publishUserId;
    }

    public void setPublishUserId(String publishUserId) {
        this.publishUserId = publishUserId;
    }

    public String getPublishSos() {
        return publishSos;
    }

    public void setPublishSos(String publishSos) {
        this.publishSos = publishSos;
    }

    public String getPublishLinkMan() {
        return publishLinkMan;
    }

    public void setPublishLinkMan(String publishLinkMan) {
        this.publishLinkMan = publishLinkMan;
    }

    public String getPublishTel() {
        return publishTel;
    }

    public void setPublishTel(String publishTel) {
        this.publishTel = publishTel;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTypeid() {
        return typeid;
    }

    public void setTypeid(String typeid) {
        this.typeid = typeid;
    }

    public String getTemplet() {
        return templet;
    }

    public void setTemplet(String templet) {
        this.templet = templet;
    }

    public String getUserip() {
        return userip;
    }

    public void setUserip(String userip) {
        this.userip = userip;
    }

    public String getRedirecturl() {
        return redirecturl;
    }

    public void setRedirecturl(String redirecturl) {
        this.redirecturl = redirecturl;
    }

    public String getMudidi() {
        return mudidi;
    }

    public void setMudidi(String mudidi) {
        this.mudidi = mudidi;
    }

    public String getDangqian() {
        return dangqian;
    }

    public void setDangqian(String dangqian) {
        this.dangqian = dangqian;
    }

    public String getTime1() {
        return time1;
    }

    public void setTime1(String time1) {
        this.time1 = time1;
    }

    public String getTime2() {
        return time2;
    }

    public void setTime2(String time2) {
        this.time2 = time2;
    }

    public String getWupeitype() {
        return wupeitype;
    }

    public void setWupeitype(String wupeitype) {
        this.wupeitype = wupeitype;
    }

    public String getVocation() {
        return vocation;
    }

    public void setVocation(String vocation) {
        this.vocation = vocation;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public String getBianhao() {
        return bianhao;
    }

    public void setBianhao(String bianhao) {
        this.bianhao = bianhao;
    }

    public String getBianhao2() {
        return bianhao2;
    }

    public void setBianhao2(String bianhao2) {
        this.bianhao2 = bianhao2;
    }

    public String getDunwei() {
        return dunwei;
    }

    public void setDunwei(String dunwei) {
        this.dunwei = dunwei;
    }

    public String getUnits() {
        return units;
    }

    public void setUnits(String units) {
        this.units = units;
    }

    public String getHangxian() {
        return hangxian;
    }

    public void setHangxian(String hangxian) {
        this.hangxian = hangxian;
    }

    public String getChuanxing() {
        return chuanxing;
    }

    public void setChuanxing(String chuanxing) {
        this.chuanxing = chuanxing;
    }

    public String getLinkman() {
        return linkman;
    }

    public void setLinkman(String linkman) {
        this.linkman = linkman;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getBeizhu11() {
        return beizhu11;
    }

    public void setBeizhu11(String beizhu11) {
        this.beizhu11 = beizhu11;
    }

    public String getSuoxu2() {
        return suoxu2;
    }

    public void setSuoxu2(String suoxu2) {
        this.suoxu2 = suoxu2;
    }

    public String getSuoxu1() {
        return suoxu1;
    }

    public void setSuoxu1(String suoxu1) {
        this.suoxu1 = suoxu1;
    }

    /**
     * Like price, yunjia is stored exactly as given, with no unit attached; unit and units are
     * separate fields.
     */
    public String getYunjia() {
        return yunjia;
    }

    public void setYunjia(String yunjia) {
        this.yunjia = yunjia;
    }
}
