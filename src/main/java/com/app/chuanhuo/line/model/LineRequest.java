/*
 * Carries the fields of a line being published, on top of BasePublishRequest. from, to, xingzhi
 * and remarks come back in LineModel under other names, so a renamed field must be matched on both
 * sides.
 */
package com.app.chuanhuo.line.model;

import com.app.chuanhuo.common.model.BasePublishRequest;

/**
 * Read back in LineModel as zxName (from), zxName2 (to), zxXingzhi (xingzhi), beizhu11 (remarks).
 */
public class LineRequest extends BasePublishRequest {
    private String title;
    /**
     * Comes back as zxName, the start of the line.
     */
    private String from;
    /**
     * Comes back as zxName2, the end of the line.
     */
    private String to;
    /**
     * Comes back as zxXingzhi, the line type.
     */
    private String xingzhi;
    private String remarks;
    /**
     * The picked ship's record (ship lines only).
     */
    private String shipReportId;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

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

    public String getXingzhi() {
        return xingzhi;
    }

    public void setXingzhi(String xingzhi) {
        this.xingzhi = xingzhi;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getShipReportId() {
        return shipReportId;
    }

    public void setShipReportId(String shipReportId) {
        this.shipReportId = shipReportId;
    }
}
