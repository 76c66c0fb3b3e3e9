// Stand-in for the IM SDK class GifModel (com.alibaba.mobileim.kit.gifseach.model.GifModel): an IM SDK model or part; the values the app sets are kept and handed back (only the members that the app calls).
package com.alibaba.mobileim.kit.gifseach.model;

public class GifModel {
    private int width;
    private int height;
    private int size;
    private String main;
    private String gifThumb;
    private int is_animated;
    private String thumb;
    private String md5;

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getSize() {
        return size;
    }

    public String getMain() {
        return main;
    }

    public String getGifThumb() {
        return gifThumb;
    }

    public int getIs_animated() {
        return is_animated;
    }

    public void setThumb(String p0) {
        this.thumb = p0;
    }

    public void setMain(String p0) {
        this.main = p0;
    }

    public void setHeight(int p0) {
        this.height = p0;
    }

    public void setWidth(int p0) {
        this.width = p0;
    }

    public void setMd5(String p0) {
        this.md5 = p0;
    }

    public void setIs_animated(int p0) {
        this.is_animated = p0;
    }

    public void setSize(int p0) {
        this.size = p0;
    }

    public void setGifThumb(String p0) {
        this.gifThumb = p0;
    }
}
