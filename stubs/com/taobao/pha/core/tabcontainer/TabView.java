// Stand-in for the PHA (progressive hybrid app) container SDK class com.taobao.pha.core.tabcontainer.TabView. The engine itself is not here.
package com.taobao.pha.core.tabcontainer;

public class TabView {
    public <T> T getTabWebView() { return null; }
    /** What the constructor was given. */
    protected Object[] args = new Object[0];
    public TabView() {
    }
    public TabView(android.content.Context p0) {
        this.args = new Object[] {p0};
    }
}
