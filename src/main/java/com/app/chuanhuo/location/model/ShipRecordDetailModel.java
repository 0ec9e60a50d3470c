/*
 * Holds one detail record as a mutable bean with no logic of its own: two lists of AreasModel, one
 * boolean, two doubles and a run of string fields, each reached through a plain getter and setter
 * that neither validates nor converts. It extends BaseDetailModel and implements Serializable, so
 * Java serialization of an instance succeeds only when every field value is serializable too,
 * including the list implementations and their AreasModel elements.
 */
package com.app.chuanhuo.location.model;

import com.app.chuanhuo.common.model.BaseDetailModel;
import com.app.chuanhuo.ship.Model.AreasModel;

import java.io.Serializable;
import java.util.List;

public class ShipRecordDetailModel extends BaseDetailModel implements Serializable {
    /**
     * Both list setters store the caller's reference and the getters return that same reference,
     * so later changes to the list show through this object; both start as null until set.
     */
    private List<AreasModel> cities;
    private List<AreasModel> chuanzha;
    /**
     * Primitive fields start as false and 0.0, so an instance whose grabe, x or y was never set
     * cannot be told apart from one explicitly set to those values.
     */
    private boolean grabe;
    private double x;
    private double y;
    /**
     * Quantities such as sog, dunwei and gonglv are kept as the exact strings given, with units
     * held apart in dunweiUnit and gonglvUnit; nothing here parses, trims or joins them, so
     * showing "12.5" with its unit is left to whoever reads the getters.
     */
    private String sog;
    private String time;
    private String chuanming;
    private String mmsi;
    private String position;
    private String nativeplace;
    private String infotype;
    private String chuanchang;
    private String chuankuan;
    private String chuanshen;
    private String dunwei;
    private String dunweiUnit;
    private String gonglv;
    private String gonglvUnit;
    private String nianfen;
    /**
     * The remaining strings are independent of each other; size and size2, for example, are
     * separate fields, and setting one never touches the other.
     */
    private String seal;
    private String size;
    private String size2;
    private String title;

    public List<AreasModel> getCities() {
        return cities;
    }

    public void setCities(List<AreasModel> cities) {
        this.cities = cities;
    }

    public List<AreasModel> getChuanzha() {
        return chuanzha;
    }

    public void setChuanzha(List<AreasModel> chuanzha) {
        this.chuanzha = chuanzha;
    }

    public boolean isGrabe() {
        return grabe;
    }

    public void setGrabe(boolean grabe) {
        this.grabe = grabe;
    }

    public double getX() {
        return x;
    }

    public void setX(double x) {
        this.x = x;
    }

    public double getY() {
        return y;
    }

    public void setY(double y) {
        this.y = y;
    }

    public String getSog() {
        return sog;
    }

    public void setSog(String sog) {
        this.sog = sog;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getChuanming() {
        return chuanming;
    }

    public void setChuanming(String chuanming) {
        this.chuanming = chuanming;
    }

    public String getMmsi() {
        return mmsi;
    }

    public void setMmsi(String mmsi) {
        this.mmsi = mmsi;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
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

    public String getDunweiUnit() {
        return dunweiUnit;
    }

    public void setDunweiUnit(String dunweiUnit) {
        this.dunweiUnit = dunweiUnit;
    }

    public String getGonglv() {
        return gonglv;
    }

    public void setGonglv(String gonglv) {
        this.gonglv = gonglv;
    }

    public String getGonglvUnit() {
        return gonglvUnit;
    }

    public void setGonglvUnit(String gonglvUnit) {
        this.gonglvUnit = gonglvUnit;
    }

    public String getNianfen() {
        return nianfen;
    }

    public void setNianfen(String nianfen) {
        this.nianfen = nianfen;
    }

    public String getSeal() {
        return seal;
    }

    public void setSeal(String seal) {
        this.seal = seal;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getSize2() {
        return size2;
    }

    public void setSize2(String size2) {
        this.size2 = size2;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
