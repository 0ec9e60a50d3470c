/*
 * Holds an order as four strings (number, description, price and the Alipay order string), with a
 * plain getter and setter for each and no checks on any value.
 */
package com.app.chuanhuo.Pay.model;

public class OrderInfoModel {
    private String orderNo;
    private String orderInfo;
    /**
     * Kept as text, so any formatting or parsing of the amount is left to the code that reads it.
     */
    private String price;
    /**
     * The Alipay order string handed to PayTask.payV2.
     */
    private String payUrl;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(String orderInfo) {
        this.orderInfo = orderInfo;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPayUrl() {
        return payUrl;
    }

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }
}
