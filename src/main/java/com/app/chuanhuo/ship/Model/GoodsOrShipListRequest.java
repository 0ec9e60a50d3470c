/*
 * Filter body shared by the goods and ship lists. It holds a route (from, to), lower and upper
 * unit bounds, a title and a period code, on top of BaseListRequest. The fields are plain values
 * with no validation, and the popups write into one instance held by the list screen.
 */
package com.app.chuanhuo.ship.Model;

import com.app.chuanhuo.common.model.BaseListRequest;

/**
 * Goods and ship list filters. Empty strings mean no filter.
 */
public class GoodsOrShipListRequest extends BaseListRequest {
    private String from;
    private String to;
    private String lowerUnit;
    private String upperUnit;
    private String title;
    /**
     * 1 within a week, 2 within a month, 3 any time.
     */
    private int period;

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getPeriod() {
        return period;
    }

    /**
     * No range check, so any int is stored; a period never set stays 0, which is none of the three
     * documented codes.
     */
    public void setPeriod(int period) {
        this.period = period;
    }
}
