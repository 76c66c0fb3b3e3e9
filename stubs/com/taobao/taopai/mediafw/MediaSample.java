// Stand-in for the Taopai short-video SDK interface com.taobao.taopai.mediafw.MediaSample: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.mediafw;

public interface MediaSample<T> {
    java.lang.Object buffer = null;
    java.lang.Object dts = null;
    java.lang.Object flags = null;
    java.lang.Object id = null;
    java.lang.Object pts = null;
}
