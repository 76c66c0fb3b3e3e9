// Stand-in for the TNode layout-manager SDK class MenuItem: only what the app calls.
package com.taobao.tao.flexbox.layoutmanager.tool.menu;

public class MenuItem {
    public void action(android.widget.TextView tv) { }
    public MenuItem(String arg0) { }
    public MenuItem() { }
}
