// Stand-in for the TNode layout-manager SDK class TBNav: only what the app calls; the layout manager's INavigator (AdapterFactory takes it).
package com.taobao.android.layoutmanager.adapter.impl;

public class TBNav implements com.taobao.tao.flexbox.layoutmanager.adapter.interfaces.INavigator {
}
