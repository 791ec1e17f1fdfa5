package com.cyneren.sbregquery.entity;

/**
 * A choice in the filter menus: a category or an industry, with the big classes it stands for
 * in include. Sent to the host as Gson JSON.
 */
public class Selectedable {

    private int id;
    private String name;
    private boolean selected;
    private int[] include;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int[] getInclude() {
        return include;
    }

    public void setInclude(int[] include) {
        this.include = include;
    }
}
