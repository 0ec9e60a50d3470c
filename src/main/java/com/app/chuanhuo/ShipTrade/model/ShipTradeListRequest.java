/*
 * Adds the trade type filter, kept as a string, to the paged list query inherited from
 * BaseListRequest.
 */
package com.app.chuanhuo.ShipTrade.model;

import com.app.chuanhuo.common.model.BaseListRequest;

/**
 * tradeType: 9 sell, 10 buy, 11 let, 12 rent.
 */
public class ShipTradeListRequest extends BaseListRequest {
    private String tradeType;

    public String getTradeType() {
        return tradeType;
    }

    public void setTradeType(String tradeType) {
        this.tradeType = tradeType;
    }
}
