/*
 * Plain holder for one tab's title, URL, type tag and red-dot flag; the empty constructor leaves
 * every field null or false.
 */
package com.alibaba.wireless.video.shortvideo.tab;

public class TabBean {
    public boolean hasRedDot;
    public String title;
    public String type;
    public String url;

    public TabBean(String title, String url, String type, boolean hasRedDot) {
        this.title = title;
        this.url = url;
        this.type = type;
        this.hasRedDot = hasRedDot;
    }

    public TabBean() {
    }
}
