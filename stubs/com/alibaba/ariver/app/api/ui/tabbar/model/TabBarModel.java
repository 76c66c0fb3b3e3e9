// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.app.api.ui.tabbar.model.TabBarModel: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.app.api.ui.tabbar.model;

public class TabBarModel {
    public java.util.List<TabBarItemModel> getItems() { return null; }
    public Object getTextColor() { return null; }
    public Object getSelectedColor() { return null; }
    public Object getBackgroundColor() { return null; }
}
