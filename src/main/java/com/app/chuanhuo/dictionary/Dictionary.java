/*
 * Defines one dictionary entry downloaded from the server and stored in the DICTIONARY table,
 * where type groups the entries and label and value describe each one.
 */
package com.app.chuanhuo.dictionary;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 字典项（sysDict/dicts 下发），type 区分船型、航线性质、热门地区、地名、货物名称
 */
@Entity
public class Dictionary {
    /**
     * DictionaryManager clears this before a bulk insert, so stored ids follow the server's list
     * order.
     */
    @Id
    private Long id;
    private String type;
    private String label;
    private String value;

    public Dictionary() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
