package com.alibaba.wireless.privatedomain.moments.tab;

/**
 * A plain holder for one pager tab: its title, the type that getItem matches on, and a red-dot
 * flag.
 */
public class TabBean {
    public String title;
    public String type; //shop->供应商主页，moments->朋友圈主页
    public boolean hasRedDot;

    public TabBean(String title, String type, boolean hasRedDot) {
        this.title = title;
        this.type = type;
        this.hasRedDot = hasRedDot;
    }

    public TabBean() {
    }
}
