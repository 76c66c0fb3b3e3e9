// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.bizrouter.TPControllerInstance: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.business.bizrouter;

public class TPControllerInstance {
    public TPControllerInstance() { }
    public static com.taobao.taopai.business.bizrouter.ITPControllerAdapter getInstance(android.app.Activity p0) { return null; }
    public static com.taobao.taopai.business.bizrouter.ITPControllerAdapter getInstance(java.lang.Object p0) { return null; }
    public static boolean isDestroyed() { return false; }
    public static void relase() {  }
}
