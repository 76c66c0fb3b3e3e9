// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.image.util.permission.Manifest: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.business.image.util.permission;

public class Manifest {
    public static java.lang.Object Permission;
    public Manifest() { }
}
