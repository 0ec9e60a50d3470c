/*
 * Holds a ship search query as strings: a time window code, a city, lowerUnit and upperUnit
 * bounds, a type code and two box corners. Each corner is written as whole millionths of a degree,
 * so longitude 121.5 and latitude 31.2 become "121500000,31200000".
 */
package com.app.chuanhuo.location.model;

/**
 * Ships inside the box location1-location2, each corner "lon,lat" in millionths of a degree.
 */
public class LocationSearchRequest {
    /**
     * 0 any, 1 two hours, 2 a day, 3 two days, 4 three days.
     */
    private String timeType;
    private String city;
    /**
     * Lower bound of the range whose upper bound is upperUnit, sent as text.
     */
    private String lowerUnit;
    private String upperUnit;
    /**
     * 0 any, 1 recent empty ships, 2 ship records.
     */
    private String type;
    /**
     * One corner of the box, with location2 as the opposite corner, both in the "lon,lat" form
     * above.
     */
    private String location1;
    private String location2;

    public String getTimeType() {
        return timeType;
    }

    public void setTimeType(String timeType) {
        this.timeType = timeType;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getLowerUnit() {
        return lowerUnit;
    }

    public void setLowerUnit(String lowerUnit) {
        this.lowerUnit = lowerUnit;
    }

    public String getUpperUnit() {
        return upperUnit;
    }

    public void setUpperUnit(String upperUnit) {
        this.upperUnit = upperUnit;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLocation1() {
        return location1;
    }

    public void setLocation1(String location1) {
        this.location1 = location1;
    }

    public String getLocation2() {
        return location2;
    }

    public void setLocation2(String location2) {
        this.location2 = location2;
    }
}
