// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.view.BadgeView: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.business.view;

public class BadgeView {
    private int mBadgeCount;
    private int mVisibility;
    public BadgeView() { }
    public void setBackground(int p0, int p1) {  }
    public java.lang.Object setBadgeCount(int p0) { return null; }
    public java.lang.Object setVisibility(int p0) { return null; }
}
