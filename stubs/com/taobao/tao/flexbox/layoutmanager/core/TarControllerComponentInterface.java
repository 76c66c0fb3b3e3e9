// Stand-in for the TNode layout-manager SDK class TarControllerComponentInterface: only what the app calls.
package com.taobao.tao.flexbox.layoutmanager.core;

public class TarControllerComponentInterface {
    public int getInitPageIndex() { return 0; }
    public int getPageIdForChild(com.taobao.tao.flexbox.layoutmanager.core.TNode arg0) { return 0; }
    public Object getViewPager() { return null; }
}
