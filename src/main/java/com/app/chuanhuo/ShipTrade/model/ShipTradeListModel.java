/*
 * Holds one ship trade record from the records of a list response, with every field kept as a
 * String and plain getters and setters. ShipTradeFragment reads the inherited aid to open details
 * and edits. ShipTradeAdapter reads title, dunwei, chuanchang1, chuanchang, chuankuan, chuanshen
 * and nianfen to fill a row.
 */
package com.app.chuanhuo.ShipTrade.model;

import com.app.chuanhuo.common.model.BaseListModel;

/**
 * aid is not declared here; ShipTradeFragment reaches it through getAid() from BaseListModel.
 */
public class ShipTradeListModel extends BaseListModel {

    /**
     * ShipTradeAdapter does not display the four publish fields, and the setters accept any value,
     * including null.
     */
    private String publishUserId;
    private String publishSos;
    private String publishLinkMan;
    private String publishTel;
    /**
     * Shown in tv_name.
     */
    private String title;      //标题
    private String typeid;  //信息分类
    private String redirecturl;  //转向于
    private String templet;
    private String userip;//	用户IP
    private String bianhao;   //	编号
    /**
     * Not bound in a row; the row's name view uses title instead.
     */
    private String chuanming;   //	船名
    /**
     * Spelled with a lowercase p here, unlike nativePlace in ShipTradePublishRequest.
     */
    private String nativeplace;   //	产地
    private String infotype;   //	 	新旧程度
    /**
     * Fills tv_length, while chuanchang1 fills tv_build_address, so swapping the two similar names
     * puts each value under the wrong label.
     */
    private String chuanchang;   //	船长
    /**
     * Dimensions and tonnages are text, so the adapter shows the stored value without units or
     * number formatting.
     */
    private String chuankuan;   //	船宽
    private String chuanshen;   //	船深
    /**
     * Shown in tv_weight.
     */
    private String dunwei;   //	吨位
    private String jingdunwei;   //	净吨位
    private String zaizhongdunwei;   //	载重吨位
    private String zhujixinghao;   //	主机型号
    private String gonglv;   //	功率
    /**
     * Either a 10-character numeric string, which ShipTradeAdapter renders as year and month from
     * a seconds count, or other text shown unchanged; null, empty or "0" leaves the build-time
     * view blank.
     */
    private String nianfen;
    private String baojia2;   //	报价
    private String linkman;   //	联系人
    private String tel;   //	手机号码
    private String email;   //	Email地址
    private String beizhu11;   //	备注
    /**
     * Kept as text; nothing here parses or compares it.
     */
    private String endtime;   //	过期时间
    private String chuanchang1;   //	建造地点
    /**
     * A single String; ShipTradeAdapter does not display it and nothing here splits it.
     */
    private String images;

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

    public String getRedirecturl() {
        return redirecturl;
    }

    public void setRedirecturl(String redirecturl) {
        this.redirecturl = redirecturl;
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

    public String getBianhao() {
        return bianhao;
    }

    public void setBianhao(String bianhao) {
        this.bianhao = bianhao;
    }

    public String getChuanming() {
        return chuanming;
    }

    public void setChuanming(String chuanming) {
        this.chuanming = chuanming;
    }

    public String getNativeplace() {
        return nativeplace;
    }

    public void setNativeplace(String nativeplace) {
        this.nativeplace = nativeplace;
    }

    public String getInfotype() {
        return infotype;
    }

    public void setInfotype(String infotype) {
        this.infotype = infotype;
    }

    public String getChuanchang() {
        return chuanchang;
    }

    public void setChuanchang(String chuanchang) {
        this.chuanchang = chuanchang;
    }

    public String getChuankuan() {
        return chuankuan;
    }

    public void setChuankuan(String chuankuan) {
        this.chuankuan = chuankuan;
    }

    public String getChuanshen() {
        return chuanshen;
    }

    public void setChuanshen(String chuanshen) {
        this.chuanshen = chuanshen;
    }

    public String getDunwei() {
        return dunwei;
    }

    public void setDunwei(String dunwei) {
        this.dunwei = dunwei;
    }

    public String getJingdunwei() {
        return jingdunwei;
    }

    public void setJingdunwei(String jingdunwei) {
        this.jingdunwei = jingdunwei;
    }

    public String getZaizhongdunwei() {
        return zaizhongdunwei;
    }

    public void setZaizhongdunwei(String zaizhongdunwei) {
        this.zaizhongdunwei = zaizhongdunwei;
    }

    public String getZhujixinghao() {
        return zhujixinghao;
    }

    public void setZhujixinghao(String zhujixinghao) {
        this.zhujixinghao = zhujixinghao;
    }

    public String getGonglv() {
        return gonglv;
    }

    public void setGonglv(String gonglv) {
        this.gonglv = gonglv;
    }

    /**
     * ShipTradeAdapter calls this several times per row, so it must keep returning the stored
     * value without side effects.
     */
    public String getNianfen() {
        return nianfen;
    }

    public void setNianfen(String nianfen) {
        this.nianfen = nianfen;
    }

    public String getBaojia2() {
        return baojia2;
    }

    public void setBaojia2(String baojia2) {
        this.baojia2 = baojia2;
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

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getBeizhu11() {
        return beizhu11;
    }

    public void setBeizhu11(String beizhu11) {
        this.beizhu11 = beizhu11;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public String getChuanchang1() {
        return chuanchang1;
    }

    public void setChuanchang1(String chuanchang1) {
        this.chuanchang1 = chuanchang1;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }
}
