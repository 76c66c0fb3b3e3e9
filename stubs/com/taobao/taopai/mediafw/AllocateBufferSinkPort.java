// Stand-in for the Taopai short-video SDK interface com.taobao.taopai.mediafw.AllocateBufferSinkPort: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.mediafw;

public interface AllocateBufferSinkPort<T> {
    default void writeEndOfStream(com.taobao.taopai.mediafw.MediaSample<java.lang.Object> p0) {  }
    default boolean writeSample(com.taobao.taopai.mediafw.MediaSample<java.lang.Object> p0) { return false; }
}
