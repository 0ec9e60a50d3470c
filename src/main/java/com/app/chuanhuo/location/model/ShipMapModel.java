/*
 * A ship as the map shows it. A search returns these in SearchShipResponse's blue and green lists,
 * and each one is then carried on the map by a ShipItem through setModel. The class only holds
 * values: it has no logic, and every getter returns its field as it is. Numbers the server sends
 * as text, such as cog, sog, length, width and the times, stay strings here, so a reader parses
 * them itself. The class is Serializable, so a whole model can be put into a Bundle as one value.
 */
package com.app.chuanhuo.location.model;

import com.app.chuanhuo.ship.Model.AreasModel;

import java.io.Serializable;
import java.util.List;

/**
 * A ship on the map: its AIS position plus what its ship record or listing tells.
 * lat and lon are millionths of a degree; times are epoch seconds as text.
 */
public class ShipMapModel implements Serializable {
    /**
     * Paired with aid: an OtherShipRequest carries only one of the two, so either one can pick out
     * this ship.
     */
    private String mmsi;
    /**
     * Empty when the ship has no ship record.
     */
    private String aid;
    private String cnname;
    /**
     * Divide by 1e6 to get degrees, since this is millionths of a degree: 31230416 becomes
     * 31.230416. Because it is an int, an unset value is 0 and not null.
     */
    private int lat;
    private int lon;
    /**
     * Heading in degrees; outside (0,360] the course cog is used instead.
     */
    private float hdg;
    /**
     * Kept as text, so it must be parsed before it can stand in for hdg in rotating the marker.
     */
    private String cog;
    private String sog;
    /**
     * Epoch seconds, so multiply the parsed value by 1000 before building a java.util.Date, which
     * counts milliseconds.
     */
    private String lasttime;
    /**
     * Tonnage.
     */
    private String dest;
    private String length;
    private String width;
    /**
     * Depth.
     */
    private String draught;
    private String seal;
    private String daodadi;
    private String fangkong;
    /**
     * Where the empty ship lies.
     */
    private String from;
    private String pubdate;
    private String publishTel;
    private String publishLinkMan;
    /**
     * A Java boolean, so it is false unless set.
     */
    private boolean consumed;
    private boolean follow;
    /**
     * The getters return these lists themselves, not copies, so a change made through them changes
     * this model.
     */
    private List<AreasModel> cities;
    private List<AreasModel> chuanzha;

    public String getMmsi() {
        return mmsi;
    }

    public void setMmsi(String mmsi) {
        this.mmsi = mmsi;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getCnname() {
        return cnname;
    }

    public void setCnname(String cnname) {
        this.cnname = cnname;
    }

    public int getLat() {
        return lat;
    }

    public void setLat(int lat) {
        this.lat = lat;
    }

    public int getLon() {
        return lon;
    }

    public void setLon(int lon) {
        this.lon = lon;
    }

    public float getHdg() {
        return hdg;
    }

    public void setHdg(float hdg) {
        this.hdg = hdg;
    }

    public String getCog() {
        return cog;
    }

    public void setCog(String cog) {
        this.cog = cog;
    }

    public String getSog() {
        return sog;
    }

    public void setSog(String sog) {
        this.sog = sog;
    }

    public String getLasttime() {
        return lasttime;
    }

    public void setLasttime(String lasttime) {
        this.lasttime = lasttime;
    }

    public String getDest() {
        return dest;
    }

    public void setDest(String dest) {
        this.dest = dest;
    }

    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getDraught() {
        return draught;
    }

    public void setDraught(String draught) {
        this.draught = draught;
    }

    public String getSeal() {
        return seal;
    }

    public void setSeal(String seal) {
        this.seal = seal;
    }

    public String getDaodadi() {
        return daodadi;
    }

    public void setDaodadi(String daodadi) {
        this.daodadi = daodadi;
    }

    public String getFangkong() {
        return fangkong;
    }

    public void setFangkong(String fangkong) {
        this.fangkong = fangkong;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getPubdate() {
        return pubdate;
    }

    public void setPubdate(String pubdate) {
        this.pubdate = pubdate;
    }

    public String getPublishTel() {
        return publishTel;
    }

    public void setPublishTel(String publishTel) {
        this.publishTel = publishTel;
    }

    public String getPublishLinkMan() {
        return publishLinkMan;
    }

    public void setPublishLinkMan(String publishLinkMan) {
        this.publishLinkMan = publishLinkMan;
    }

    public boolean isConsumed() {
        return consumed;
    }

    public void setConsumed(boolean consumed) {
        this.consumed = consumed;
    }

    public boolean isFollow() {
        return follow;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }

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
}
