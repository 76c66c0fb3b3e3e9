// Stand-in for the TNode layout-manager SDK class ComponentObserver: only what the app calls.
package com.taobao.tao.flexbox.layoutmanager.component;

public class ComponentObserver {
    public String aliasMethodName() { return null; }
    public Class delegateClazz() { return null; }
    public boolean isNull() { return false; }
    public Object methodName() { return null; }
    public Class observerClazz() { return null; }
    public Object observerName() { return null; }
}
