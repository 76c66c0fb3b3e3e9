// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.image.util.permission.PermissionGainer: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.business.image.util.permission;

public class PermissionGainer {
    public PermissionGainer() { }
    public static void buildPermissionTask(android.app.Activity p0, java.lang.Object[] p1) {  }
    public static void buildPermissionTask(java.lang.Object p0, java.lang.Object[] p1) {  }
}
