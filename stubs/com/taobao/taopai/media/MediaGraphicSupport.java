// Stand-in for the Taopai short-video SDK class com.taobao.taopai.media.MediaGraphicSupport: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.media;

public class MediaGraphicSupport {
    public MediaGraphicSupport() { }
    public float[] newFlipYUnitRect() { return null; }
    public float[] newUnitRect() { return null; }
}
