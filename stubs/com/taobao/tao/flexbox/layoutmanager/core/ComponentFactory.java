// Stand-in for the TNode layout-manager SDK class ComponentFactory: only what the app calls.
package com.taobao.tao.flexbox.layoutmanager.core;

public class ComponentFactory {
    public static Class getComponentClass(String arg0) { return null; }
}
