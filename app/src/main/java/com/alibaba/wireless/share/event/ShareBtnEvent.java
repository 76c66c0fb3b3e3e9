/*
 * Mutable event describing a share button: whether it shows, its right and top offsets, and an
 * image string. Callers fill it through the setters before handing it on, and readers use the
 * getters.
 */
package com.alibaba.wireless.share.event;

public class ShareBtnEvent {
    private boolean show;
    private int right;
    private int top;
    private String img;

    public void setShow(boolean show) {
        this.show = show;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public void setRight(int right) {
        this.right = right;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public boolean isShow() {
        return show;
    }

    public int getRight() {
        return right;
    }

    public int getTop() {
        return top;
    }

    public String getImg() {
        return img;
    }
}
