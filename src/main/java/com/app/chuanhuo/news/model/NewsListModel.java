package com.app.chuanhuo.news.model;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A news row: type 2 has a picture (litpic), type 1 has none.
 */
public class NewsListModel implements MultiItemEntity {
    private String id;
    private String title;
    /**
     * Epoch seconds as text.
     */
    private String pubdate;
    /**
     * Picture path on the news host, starting with "/".
     */
    private String litpic;

    @Override
    public int getItemType() {
        return TextUtils.isEmpty(litpic) ? 1 : 2;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPubdate() {
        return pubdate;
    }

    public void setPubdate(String pubdate) {
        this.pubdate = pubdate;
    }

    public String getLitpic() {
        return litpic;
    }

    public void setLitpic(String litpic) {
        this.litpic = litpic;
    }
}
