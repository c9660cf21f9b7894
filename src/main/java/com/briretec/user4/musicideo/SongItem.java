package com.briretec.user4.musicideo;

/**
 * One list entry: a file name and whether it is selected ("true"/"false").
 */
public class SongItem {

    private String name = "";
    private String selected = "false";

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSelected() {
        return selected;
    }

    public void setSelected(String selected) {
        this.selected = selected;
    }
}
