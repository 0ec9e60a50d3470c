/*
 * Collects the ship trade fields for a publish request on top of BasePublishRequest, as plain
 * getters and setters. It does no validation or conversion, so null, empty or non-numeric values
 * pass through unchanged, including dimensions, tonnages and prices.
 */
package com.app.chuanhuo.ShipTrade.model;

import com.app.chuanhuo.common.model.BasePublishRequest;

public class ShipTradePublishRequest extends BasePublishRequest {
    /**
     * Same field name as ShipTradeModel.shipReportId; stays null until setShipReportId is called.
     */
    private String shipReportId;
    /**
     * Same name as the trade type ShipTradeFragment sets on ShipTradeListRequest from its
     * cbjy_type argument.
     */
    private String tradeType;

    private String chuanming;   //	船名
    /**
     * producedPlace and nativePlace are independent fields; setting one leaves the other
     * unchanged.
     */
    private String producedPlace;   //	产地
    private String nativePlace;   //	产地
    /**
     * chuanxing exists only in this class; neither ShipTradeModel nor ShipTradeListModel declares
     * it.
     */
    private String chuanxing;   //	船型
    private String chuanchang;   //	船长
    private String chuankuan;   //	船宽
    private String chuanshen;   //	船深
    private String dunwei;   //	吨位
    private String jingdunwei;   //	净吨位
    private String zaizhongdunwei;   //	载重吨位
    private String zhujixinghao;   //	主机型号
    private String gonglv;   //	功率
    /**
     * ShipTradeAdapter renders a record's nianfen either from a 10-digit numeric seconds value or
     * as plain text; this class enforces neither form.
     */
    private String nianfen;   //	年份
    /**
     * Named baojia here, while both model classes name their field baojia2.
     */
    private String baojia;   //	报价
    /**
     * Text like every other field; no date format is enforced.
     */
    private String endtime;   //	过期时间
    /**
     * Neither model class has a remarks field; they declare beizhu11 instead.
     */
    private String remarks;

    public String getShipReportId() {
        return shipReportId;
    }

    public void setShipReportId(String shipReportId) {
        this.shipReportId = shipReportId;
    }

    public String getTradeType() {
        return tradeType;
    }

    public void setTradeType(String tradeType) {
        this.tradeType = tradeType;
    }

    public String getChuanming() {
        return chuanming;
    }

    public void setChuanming(String chuanming) {
        this.chuanming = chuanming;
    }

    public String getProducedPlace() {
        return producedPlace;
    }

    public void setProducedPlace(String producedPlace) {
        this.producedPlace = producedPlace;
    }

    public String getNativePlace() {
        return nativePlace;
    }

    public void setNativePlace(String nativePlace) {
        this.nativePlace = nativePlace;
    }

    public String getChuanxing() {
        return chuanxing;
    }

    public void setChuanxing(String chuanxing) {
        this.chuanxing = chuanxing;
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

    public String getBaojia() {
        return baojia;
    }

    public void setBaojia(String baojia) {
        this.baojia = baojia;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }
}
