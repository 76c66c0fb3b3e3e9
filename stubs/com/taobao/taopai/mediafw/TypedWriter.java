// Stand-in for the Taopai short-video SDK interface com.taobao.taopai.mediafw.TypedWriter: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.mediafw;

public interface TypedWriter<T> {
    default int writeSample(com.taobao.taopai.mediafw.MediaSample p0) { return 0; }
}
