/*
 * A greenDAO entity holding a nullable Long key, which stays null until an insert assigns one, and
 * one aid string, read and written through ViewHistoryDao.
 */
package com.app.chuanhuo.greenDao;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 看过的货源、船源，列表用 aid 标记"已看"
 */
@Entity
public class ViewHistory {
    @Id
    private Long id;
    private String aid;

    public ViewHistory() {
    }

    public ViewHistory(Long id, String aid) {
        this.id = id;
        this.aid = aid;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }
}
