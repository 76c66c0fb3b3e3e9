// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.app.api.ui.tabbar.model.TabBarItemModel: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.app.api.ui.tabbar.model;

public class TabBarItemModel {
    public String getUrl() { return null; }
    public String getName() { return null; }
    public String getActiveIcon() { return null; }
    public String getIcon() { return null; }
    public boolean getTag() { return false; }
    public boolean getLaunchParamsTag() { return false; }
    public void setName(String p0) {}
    public void setIcon(String p0) {}
    public void setActiveIcon(String p0) {}
    public void setUrl(Object p0) {}
    public void setTag(boolean p0) {}
    public void setLaunchParamsTag(boolean p0) {}
}
