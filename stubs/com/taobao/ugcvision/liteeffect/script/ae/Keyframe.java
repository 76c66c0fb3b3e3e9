// Stand-in for the UGC-vision template/effect SDK class com.taobao.ugcvision.liteeffect.script.ae.Keyframe: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.ugcvision.liteeffect.script.ae;

public class Keyframe<T> {
    public com.taobao.ugcvision.liteeffect.script.ae.ScaleXY endValue;
    public java.lang.Object interpolator;
    public android.graphics.PointF startValue;
    public Keyframe() { }
    public com.taobao.ugcvision.liteeffect.script.ae.Keyframe<com.taobao.ugcvision.liteeffect.script.ae.DocumentData> get(int p0) { return null; }
    public java.lang.Object getEndTimeMills() { return null; }
    public java.lang.Object getStartTimeMills() { return null; }
    public boolean isStatic() { return false; }
}
