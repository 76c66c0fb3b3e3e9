// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.app.ui.BaseTabBar: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.app.ui;

public class BaseTabBar {
    public BaseTabBar() {
        }
    public BaseTabBar(com.alibaba.ariver.app.api.App p0, com.alibaba.ariver.app.api.ui.fragment.IFragmentManager p1) {
        }
    public android.content.Context init(com.alibaba.ariver.app.api.ui.tabbar.model.TabBarModel p0) { return null; }
    public android.os.Bundle create(com.alibaba.ariver.app.api.Page p0) { return null; }
    public Object getTabbarModel() { return null; }
    public int getCurrentIndex() { return 0; }
    public Object addTabItem(int p0, com.alibaba.ariver.app.api.ui.tabbar.model.TabBarItemModel p1, boolean p2) { return null; }
    public Object removeTabItem(int p0) { return null; }
    public com.alibaba.ariver.app.api.App getApp() { return null; }
    public Object show(com.alibaba.ariver.app.api.Page p0, android.view.animation.Animation p1) { return null; }
    public Object hide(android.view.animation.Animation p0) { return null; }
    public Object setTabBarBadge(int p0, com.alibaba.ariver.app.api.ui.tabbar.model.TabBarBadgeModel p1) { return null; }
    public Object removeTabBarBadge(int p0) { return null; }
    public Object setTabItem(int p0, com.alibaba.ariver.app.api.ui.tabbar.model.TabBarItemModel p1) { return null; }
    public Object reset() { return null; }
    public Object onSwitchTab(int p0) { return null; }
    public boolean switchTab(int p0, int p1) { return false; }
    public Object changeTabBarStyle(com.alibaba.ariver.app.api.ui.tabbar.model.TabBarModel p0, Integer p1) { return null; }
}
