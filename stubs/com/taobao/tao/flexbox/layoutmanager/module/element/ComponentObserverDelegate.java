// Stand-in for the TNode layout-manager SDK class ComponentObserverDelegate: only what the app calls.
package com.taobao.tao.flexbox.layoutmanager.module.element;

public class ComponentObserverDelegate {
    public com.taobao.tao.flexbox.layoutmanager.core.TNode delegate(String arg0, Object[] arg1) { return null; }
}
