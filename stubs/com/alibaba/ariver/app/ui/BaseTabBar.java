// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.app.ui.BaseTabBar: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.app.ui;

public class BaseTabBar extends com.alibaba.ariver.app.api.ui.tabbar.TabBar {
    private com.alibaba.ariver.app.api.App mApp;
    private com.alibaba.ariver.app.api.ui.tabbar.model.TabBarModel mTabBarModel;
    /** What the constructor was given. */
    public Object[] args = new Object[0];
    public BaseTabBar() {
        }
    public BaseTabBar(com.alibaba.ariver.app.api.App p0, com.alibaba.ariver.app.api.ui.fragment.IFragmentManager p1) {
            this.args = new Object[]{p0, p1};
            this.mApp = p0;
        }
    public void init(com.alibaba.ariver.app.api.ui.tabbar.model.TabBarModel p0) { this.mTabBarModel = p0; }
    public void create(com.alibaba.ariver.app.api.Page p0) {}
    @Override
    public com.alibaba.ariver.app.api.ui.tabbar.model.TabBarModel getTabbarModel() { return mTabBarModel; }
    public int getCurrentIndex() { return 0; }
    public void addTabItem(int p0, com.alibaba.ariver.app.api.ui.tabbar.model.TabBarItemModel p1, boolean p2) {}
    public void removeTabItem(int p0) {}
    public com.alibaba.ariver.app.api.App getApp() { return mApp; }
    public void show(com.alibaba.ariver.app.api.Page p0, android.view.animation.Animation p1) {}
    public void hide(android.view.animation.Animation p0) {}
    public void setTabBarBadge(int p0, com.alibaba.ariver.app.api.ui.tabbar.model.TabBarBadgeModel p1) {}
    public void removeTabBarBadge(int p0) {}
    public void setTabItem(int p0, com.alibaba.ariver.app.api.ui.tabbar.model.TabBarItemModel p1) {}
    public void reset() {}
    protected void onSwitchTab(int p0) {}
    public boolean switchTab(int p0, int p1) { return false; }
    public void changeTabBarStyle(com.alibaba.ariver.app.api.ui.tabbar.model.TabBarModel p0, Integer p1) {}
}
