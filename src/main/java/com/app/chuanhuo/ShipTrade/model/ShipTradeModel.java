/*
 * Holds one ship trade record for detail use on top of BaseDetailModel, with plain getters and
 * setters and no logic. It repeats most ShipTradeListModel fields and adds shipReportId and the
 * boolean top. It has no publish contact fields, typeid, linkman or tel, so converting between the
 * two types needs field-by-field copying.
 */
package com.app.chuanhuo.ShipTrade.model;

import com.app.chuanhuo.common.model.BaseDetailModel;

public class ShipTradeModel extends BaseDetailModel {

    /**
     * Shares its name with ShipTradePublishRequest.shipReportId, the one id field both classes
     * declare.
     */
    private String shipReportId;
    private String title;      //标题
    private String redirecturl;  //转向于
    private String templet;
    private String userip;//	用户IP
    private String bianhao;   //	编号
    private String chuanming;   //	船名
    /**
     * Spelled nativeplace, while ShipTradePublishRequest has nativePlace and a separate
     * producedPlace.
     */
    private String nativeplace;   //	产地
    private String infotype;   //	 	新旧程度
    /**
     * chuanchang and chuanchang1 are separate values; in the list row they fill tv_length and
     * tv_build_address respectively.
     */
    private String chuanchang;   //	船长
    private String chuankuan;   //	船宽
    private String chuanshen;   //	船深
    private String dunwei;   //	吨位
    private String jingdunwei;   //	净吨位
    private String zaizhongdunwei;   //	载重吨位
    private String zhujixinghao;   //	主机型号
    private String gonglv;   //	功率
    /**
     * No conversion happens in this class, so a 10-digit numeric value stays a seconds count until
     * something formats it.
     */
    private String nianfen;
    /**
     * Named baojia2 here but baojia in ShipTradePublishRequest.
     */
    private String baojia2;   //	报价
    private String email;   //	Email地址
    /**
     * ShipTradePublishRequest has no beizhu11; its only free-text note field is remarks.
     */
    private String beizhu11;   //	备注
    /**
     * Kept as text; nothing here checks whether it has passed.
     */
    private String endtime;   //	过期时间
    private String chuanchang1;   //	建造地点
    /**
     * The only non-String field; it stays false unless setTop(true) is called.
     */
    private boolean top;

    public String getShipReportId() {
        return shipReportId;
    }

    public void setShipReportId(String shipReportId) {
        this.shipReportId = shipReportId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    /**
     * Named isTop per the JavaBean convention for booleans, so the property name is top.
     */
    public boolean isTop() {
        return top;
    }

    public void setTop(boolean top) {
        this.top = top;
    }
}
