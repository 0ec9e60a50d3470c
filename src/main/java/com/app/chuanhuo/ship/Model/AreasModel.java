package com.app.chuanhuo.ship.Model;

import java.io.Serializable;

/**
 * A place and how many times the ship passed it.
 */
public class AreasModel implements Serializable {
    private String city;
    private int times;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public int getTimes() {
        return times;
    }

    public void setTimes(int times) {
        this.times = times;
    }
}
