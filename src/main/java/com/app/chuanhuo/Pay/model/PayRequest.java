/*
 * Carries the two values of a pay request, the chosen price type and an order number, as strings
 * with plain accessors and no validation.
 */
package com.app.chuanhuo.Pay.model;

/**
 * typeId is the aid of the chosen PriceModel.
 */
public class PayRequest {
    private String typeId;
    private String orderNo;

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }
}
