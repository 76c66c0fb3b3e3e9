// Stand-in for the Taopai short-video SDK class com.taobao.taopai.mediafw.MediaSample: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.mediafw;

public class MediaSample<T> {
    public java.lang.Object buffer;
    public java.lang.Object dts;
    public java.lang.Object flags;
    public java.lang.Object id;
    public java.lang.Object pts;
    public MediaSample() { }
}
