// Stand-in for the UGC-vision template/effect SDK class com.taobao.ugcvision.liteeffect.util.SrtUtil: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.ugcvision.liteeffect.util;

public class SrtUtil {
    public SrtUtil() { }
    public static java.lang.Object readSrtFile(java.lang.Object p0) { return null; }
    public static class Subtitle {
        public java.lang.Object context;
        public float end;
        public java.lang.Object start;
        public Subtitle() { }
    }
}
