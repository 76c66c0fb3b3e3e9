// Stand-in for the TNode layout-manager SDK class TarbarComponentInterface: only what the app calls.
package com.taobao.tao.flexbox.layoutmanager.core;

public class TarbarComponentInterface extends com.taobao.tao.flexbox.layoutmanager.core.Component {
    public void selectTab(int arg0) { }
}
