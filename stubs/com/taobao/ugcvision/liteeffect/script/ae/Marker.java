// Stand-in for the UGC-vision template/effect SDK class com.taobao.ugcvision.liteeffect.script.ae.Marker: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.ugcvision.liteeffect.script.ae;

public class Marker {
    public String comment;
    public float durationFrames;
    public float startFrame;
    public Marker() { }
}
