// Stand-in for the Taopai short-video SDK class com.taobao.taopai2.material.MaterialModel: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai2.material;

public class MaterialModel {
    public MaterialModel() { }
    public static java.lang.Object newInstance(android.content.Context p0, java.lang.Object p1, java.lang.Object p2) { return null; }
}
