// Stand-in for the UGC-vision template/effect SDK class com.taobao.ugcvision.liteeffect.provider.UmiResProvider: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.ugcvision.liteeffect.provider;

public class UmiResProvider {
    public UmiResProvider() { }
    public void get(android.content.Context p0, java.lang.Object p1, java.lang.Object p2, boolean p3, com.taobao.ugcvision.liteeffect.provider.OnGetResultCallback p4) {  }
    public void get(android.content.Context p0, java.lang.Object p1, java.lang.Object p2, java.lang.Object p3, java.lang.Object p4, boolean p5, boolean p6, com.taobao.ugcvision.liteeffect.provider.OnGetResultCallback p7) {  }
}
