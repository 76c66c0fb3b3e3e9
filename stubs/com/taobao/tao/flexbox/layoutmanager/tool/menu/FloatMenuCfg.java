// Stand-in for the TNode layout-manager SDK class FloatMenuCfg: only what the app calls.
package com.taobao.tao.flexbox.layoutmanager.tool.menu;

public class FloatMenuCfg {
}
