/*
 * Holds the data for one popup menu entry: a label, a link, an event name, a flag, its position,
 * and an icon given either as a drawable resource id or as an image URL. iconRes starts at
 * Integer.MIN_VALUE to mean no resource was set, and MenuItemView checks for that value to choose
 * between the resource and the URL. setUrl rewrites two chat links to a fixed page, but the
 * six-argument constructor stores the url exactly as passed.
 */
package com.alibaba.wireless.zenlarex.forwing.model;

import android.text.TextUtils;

import java.io.Serializable;

public class MenuModle implements Serializable {
    /**
     * Position in the menu list. MenuView.addMenus assigns it, so it stays 0 until the menu is
     * built.
     */
    private int index;
    /**
     * 图片的资源文件
     */
    private int iconRes = Integer.MIN_VALUE;
    /**
     * 跳转的链接
     */
    private String url;
    /**
     * 图片的链接
     */
    private String icon;
    /**
     * 显示的名字
     */
    private String label;
    /**
     * 打的点的名字
     */
    private String triggerevent;

    /**
     * 判断是不是端处理的样式
     */
    private boolean isProfileDeal;

    /**
     * Either the http or the https form of the push-style chat link is replaced by one fixed https
     * page. Any other value, null included, is stored unchanged because TextUtils.equals handles
     * null.
     */
    public void setUrl(String url) {
        if(TextUtils.equals("http://chat.mall.example/index.htm?__am_nav_style__=push",  url) || TextUtils.equals("https://chat.mall.example/index.htm?__am_nav_style__=push", url) ) {
            this.url = "https://chat.mall.example/mainActivity.html";
        } else {
            this.url = url;
        }
    }

    @Override
    public String toString() {
        return "MenuModle{" +
                "index=" + index +
                ", iconRes=" + iconRes +
                ", url='" + url + '\'' +
                ", icon='" + icon + '\'' +
                ", label='" + label + '\'' +
                ", triggerevent='" + triggerevent + '\'' +
                ", isProfileDeal=" + isProfileDeal +
                '}';
    }

    public MenuModle(){

    }

    /**
     * Assigns the fields directly, so a url passed here skips the rewrite in setUrl. index is left
     * at 0.
     */
    public MenuModle(int iconRes, String url, String icon, String label, String triggerevent, boolean isProfileDeal){
        this.iconRes=iconRes;
        this.url=url;
        this.icon=icon;
        this.label=label;
        this.triggerevent=triggerevent;
        this.isProfileDeal=isProfileDeal;
    }

    public String getIcon() {
        return icon;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getIndex() {
        return index;
    }

    public String getLabel() {
        return label;
    }

    public String getTriggerevent() {
        return triggerevent;
    }

    public String getUrl() {
        return url;
    }

    public boolean isProfileDeal() {
        return isProfileDeal;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setProfileDeal(boolean profileDeal) {
        isProfileDeal = profileDeal;
    }

    public void setTriggerevent(String triggerevent) {
        this.triggerevent = triggerevent;
    }
}
