// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.app.api.ui.tabbar.TabBar: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.app.api.ui.tabbar;

public class TabBar {
    public boolean isShowing() { return false; }
    public com.alibaba.ariver.app.api.ui.tabbar.model.TabBarModel getTabbarModel() { return null; }
    public boolean isTabPage(com.alibaba.ariver.app.api.Page p0) { return false; }
    public boolean isTabPage(Object p0) { return false; }
}
