// Stand-in for the TNode layout-manager SDK class ElementMethods: only what the app calls.
package com.taobao.tao.flexbox.layoutmanager.module.element;

public class ElementMethods {
    public static java.lang.reflect.Method getMethod(Class arg0, String arg1, Class[] arg2) { return null; }
}
