/*
 * Holds the full record of one goods entry for a detail view, on top of what BaseDetailModel
 * supplies. Its fields match GoodsListModel's by name but leave out typeid, linkman, tel and the
 * publish* fields, and add the boolean top. Each field has a plain getter and setter with no
 * checks, so numbers and times remain strings as received.
 */
package com.app.chuanhuo.goods.model;

import com.app.chuanhuo.common.model.BaseDetailModel;

/**
 * Shares field names such as vocation, mudidi, dunwei and yunjia with GoodsListModel, so a listing
 * and its detail carry the same value under the same name.
 */
public class GoodsModel extends BaseDetailModel {

    private String title;//标题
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
    private String beizhu11;// 备注
    private String suoxu1;
    private String suoxu2;
    /**
     * The only primitive field: it reads false when never set, whereas the String fields read
     * null.
     */
    private boolean top;
    private String yunjia;// 运价

    /**
     * Getters return stored values unchanged; no defaults are filled in.
     */
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public String getYunjia() {
        return yunjia;
    }

    public void setYunjia(String yunjia) {
        this.yunjia = yunjia;
    }

    /**
     * The getter uses the is prefix, so JavaBeans-style mappers see the property as top.
     */
    public boolean isTop() {
        return top;
    }

    public void setTop(boolean top) {
        this.top = top;
    }
}
