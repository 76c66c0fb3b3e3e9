package com.alibaba.wireless.detail_dx.pop.fav;

/**
 * One tag of the favourite pop-up: its text and its type (0: a listed tag; 1: the entry that
 * opens tag creation).
 */
public class FavModel {

    private int type;

    private String tag;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
