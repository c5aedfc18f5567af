/*
 * One menu row: a string id, an icon id, a title, a subtitle and an int type. All are fixed in the
 * constructor, since the class has no setters.
 */
package com.ww.adas.bean;

public class MineItem {
    private String id;
    private int iconId;
    private String title;
    private String sub;
    private int type;

    public MineItem(String id, int iconId, String title, String sub, int type) {
        this.id = id;
        this.iconId = iconId;
        this.title = title;
        this.sub = sub;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public int getIconId() {
        return iconId;
    }

    public String getTitle() {
        return title;
    }

    public String getSub() {
        return sub;
    }

    public int getType() {
        return type;
    }
}
