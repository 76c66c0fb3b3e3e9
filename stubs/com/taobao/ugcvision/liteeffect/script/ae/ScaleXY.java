// Stand-in for the UGC-vision lite-effect SDK class com.taobao.ugcvision.liteeffect.script.ae.ScaleXY: a scale on the
// x and y axes.
package com.taobao.ugcvision.liteeffect.script.ae;

public class ScaleXY {
    public float x;
    public float y;

    public ScaleXY() { this(1f, 1f); }

    public ScaleXY(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getScaleX() { return x; }

    public float getScaleY() { return y; }
}
