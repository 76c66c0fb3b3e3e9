// Stand-in for the Taopai short-video SDK interface com.taobao.taopai.mediafw.UseBufferSourcePort: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.mediafw;

public interface UseBufferSourcePort<T> {
    default void addSampleBuffer(int p0, java.lang.Object p1) {  }
    default com.taobao.taopai.mediafw.UseBufferSourcePort<java.lang.Object> getSourcePort(int p0) { return null; }
    default void recycleSample(com.taobao.taopai.mediafw.MediaSample<java.lang.Object> p0) {  }
}
