// Stand-in for the Taopai short-video SDK interface com.taobao.taopai.mediafw.TypedReader: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.mediafw;

public interface TypedReader<T> {
    default int readSample(com.taobao.taopai.mediafw.MediaSample p0) { return 0; }
    default int readSample(java.lang.Object p0) { return 0; }
}
