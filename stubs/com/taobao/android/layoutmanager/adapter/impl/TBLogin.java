// Stand-in for the TNode layout-manager SDK class TBLogin: only what the app calls; the layout manager's ILogin (AdapterFactory takes it).
package com.taobao.android.layoutmanager.adapter.impl;

public class TBLogin implements com.taobao.tao.flexbox.layoutmanager.adapter.interfaces.ILogin {
}
