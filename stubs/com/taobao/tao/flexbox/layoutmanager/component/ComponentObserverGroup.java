// Stand-in for the TNode layout-manager SDK class ComponentObserverGroup: only what the app calls.
package com.taobao.tao.flexbox.layoutmanager.component;

public class ComponentObserverGroup {
    public com.taobao.tao.flexbox.layoutmanager.component.ComponentObserver[] observer() { return null; }
}
