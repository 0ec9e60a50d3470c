package com.app.chuanhuo.main.model;

import java.util.List;

/**
 * A node of the place tree in area.json; level 1 is a province.
 */
public class Area {
    private String name;
    private int level;
    private List<Area> areas;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public List<Area> getAreas() {
        return areas;
    }

    public void setAreas(List<Area> areas) {
        this.areas = areas;
    }
}
