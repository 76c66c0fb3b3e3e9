/*
 * Mutable bean describing one image resource on a page: its source, its height and width, its
 * client box and client size, its natural size, and four boolean flags. It holds no logic; each
 * field is read and written through a plain getter and setter pair.
 */
package com.alibaba.ariver.tracedebug.bean;

import com.alibaba.wireless.belrevia.Dog;

public class ImageResource {

    private String src;

    /**
     * Render process 's image size information
     */
    private int height;

    /**
     * Set independently of clientWidth and naturalWidth; nothing here keeps the three size pairs
     * consistent.
     */
    private int width;

    /**
     * Render process 's image size information.
     */
    private ClientRect clientRect;

    /**
     * Render process 's image size information
     */
    private int clientHeight;

    /**
     * Render process 's image size information
     */
    private int clientWidth;

    /**
     * 图片的原本高度
     */
    private int naturalHeight;

    /**
     * 图片的原本宽度
     */
    private int naturalWidth;

    private boolean isCss;

    /**
     * 是否是图片资源，注意目前无法区分video
     */
    private boolean isPicture;

    /**
     * 是否指定图片区域的大小
     */
    private boolean usesObjectFit;

    /**
     * 当前图片资源是否在页面的屏幕外
     */
    private boolean isOffScreen;

    static {
        Dog.watch(488, "com.alibaba.ariver:ariver-tracedebug");
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    /**
     * Returns the ClientRect reference passed to setClientRect, so later changes to that object
     * show here.
     */
    public ClientRect getClientRect() {
        return clientRect;
    }

    public void setClientRect(ClientRect clientRect) {
        this.clientRect = clientRect;
    }

    public int getClientHeight() {
        return clientHeight;
    }

    public void setClientHeight(int clientHeight) {
        this.clientHeight = clientHeight;
    }

    public int getClientWidth() {
        return clientWidth;
    }

    public void setClientWidth(int clientWidth) {
        this.clientWidth = clientWidth;
    }

    public int getNaturalHeight() {
        return naturalHeight;
    }

    public void setNaturalHeight(int naturalHeight) {
        this.naturalHeight = naturalHeight;
    }

    public int getNaturalWidth() {
        return naturalWidth;
    }

    public void setNaturalWidth(int naturalWidth) {
        this.naturalWidth = naturalWidth;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public boolean isCss() {
        return isCss;
    }

    /**
     * The setter drops the field's is prefix (setCss, setPicture, setOffScreen), so the bean
     * properties are css, picture and offScreen rather than the field names.
     */
    public void setCss(boolean css) {
        isCss = css;
    }

    public boolean isPicture() {
        return isPicture;
    }

    public void setPicture(boolean picture) {
        isPicture = picture;
    }

    public boolean isUsesObjectFit() {
        return usesObjectFit;
    }

    public void setUsesObjectFit(boolean usesObjectFit) {
        this.usesObjectFit = usesObjectFit;
    }

    public boolean isOffScreen() {
        return isOffScreen;
    }

    public void setOffScreen(boolean offScreen) {
        isOffScreen = offScreen;
    }
}
