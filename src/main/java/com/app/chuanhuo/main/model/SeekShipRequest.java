package com.app.chuanhuo.main.model;

/**
 * A request for help finding a ship (协助找船). Places and tonnage are as typed or picked; time is
 * the loading date in epoch seconds.
 */
public class SeekShipRequest {

    private String dangqian;//起始港
    private String mudidi;//目的港
    private String dunwei;//货物吨位
    private String time;//装货日期
    private String linkman;//联系人
    private String tel;//联系电话
    private String remarks;//备注

    public String getDangqian() {
        return dangqian;
    }

    public void setDangqian(String dangqian) {
        this.dangqian = dangqian;
    }

    public String getMudidi() {
        return mudidi;
    }

    public void setMudidi(String mudidi) {
        this.mudidi = mudidi;
    }

    public String getDunwei() {
        return dunwei;
    }

    public void setDunwei(String dunwei) {
        this.dunwei = dunwei;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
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

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }
}
