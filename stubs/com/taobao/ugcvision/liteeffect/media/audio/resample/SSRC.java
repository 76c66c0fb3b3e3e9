// Stand-in for the UGC-vision template/effect SDK class com.taobao.ugcvision.liteeffect.media.audio.resample.SSRC: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.ugcvision.liteeffect.media.audio.resample;

public class SSRC {
    public SSRC() { }
    public SSRC(java.lang.Object p0, java.lang.Object p1, int p2, int p3, int p4, int p5, int p6, int p7, double p8, int p9, boolean p10) { }
}
