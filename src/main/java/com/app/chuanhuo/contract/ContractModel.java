/*
 * Field names are the JSON keys Gson writes and reads, so renaming one would leave previously
 * saved contracts without that value.
 */
package com.app.chuanhuo.contract;

/**
 * The JSON kept in Contract.content.
 */
public class ContractModel {
    /**
     * 托运方姓名
     */
    private String tyfxm;
    /**
     * 托运方电话
     */
    private String tyfdh;
    /**
     * Route start and end places, filled in ContractNewActivity from a goods or ship row.
     */
    private String start;
    private String end;
    /**
     * 货物名称
     */
    private String cargo;
    /**
     * 托运量
     */
    private String quantity;

    public String getTyfxm() {
        return tyfxm;
    }

    public void setTyfxm(String tyfxm) {
        this.tyfxm = tyfxm;
    }

    public String getTyfdh() {
        return tyfdh;
    }

    public void setTyfdh(String tyfdh) {
        this.tyfdh = tyfdh;
    }

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public String getCargo() {
        return cargo;
    }

    public void setCargo(String cargo) {
        this.cargo = cargo;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }
}
