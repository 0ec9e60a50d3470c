/*
 * Defines the stored record of one choice a user made, such as a place, a goods name or a ship,
 * kept per type and user id in the ADDRESS_HISTORY table. DictionaryManager writes rows through
 * AddressHistoryDao, keeping one row per user, type and label. It reads them back newest first.
 */
package com.app.chuanhuo.dictionary;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 用户的选择记录（地点、货物名称、船舶），按 type 和 userid 区分
 */
@Entity
public class AddressHistory {
    /**
     * Null until the first insert. The DAO then copies the SQLite row id into this field.
     */
    @Id
    private Long id;
    private String value;
    private String label;
    private String type;
    /**
     * queryHistoryByType sorts on this text column, so the values are compared character by
     * character, not as numbers.
     */
    private String updateDate; //毫秒时间
    private String userid;

    public AddressHistory() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
