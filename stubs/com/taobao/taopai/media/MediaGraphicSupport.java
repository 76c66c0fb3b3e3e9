// Stand-in for the Taopai short-video SDK class com.taobao.taopai.media.MediaGraphicSupport: the quad that covers the whole
// viewport, as a triangle strip of four vertices of four floats each (x and y in clip space, then the texture's u and v),
// upright or with the texture turned upside down.
package com.taobao.taopai.media;

public class MediaGraphicSupport {
    public MediaGraphicSupport() { }

    public static float[] newUnitRect() {
        return new float[] {
                -1f, -1f, 0f, 0f,
                1f, -1f, 1f, 0f,
                -1f, 1f, 0f, 1f,
                1f, 1f, 1f, 1f,
        };
    }

    public static float[] newFlipYUnitRect() {
        return new float[] {
                -1f, -1f, 0f, 1f,
                1f, -1f, 1f, 1f,
                -1f, 1f, 0f, 0f,
                1f, 1f, 1f, 0f,
        };
    }
}
