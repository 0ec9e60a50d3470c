package com.app.chuanhuo.main.model;

/**
 * A home menu tile: its name, the activity it opens, its icon and an optional web address.
 */
public class MenuItem {
    private String name;
    private Class activity;
    private int icon;
    private String url;
    private String type;

    public MenuItem(String name, Class activity, int icon) {
        this.name = name;
        this.activity = activity;
        this.icon = icon;
    }

    public MenuItem(String name, Class activity, int icon, String url) {
        this(name, activity, icon);
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public Class getActivity() {
        return activity;
    }

    public int getIcon() {
        return icon;
    }

    public String getUrl() {
        return url;
    }

    /**
     * The news type the tile opens, sent as "news_type".
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
