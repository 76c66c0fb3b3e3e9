// Stand-in for the Taopai short-video SDK interface com.taobao.taopai.mediafw.TypedWriterPort: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.mediafw;

public interface TypedWriterPort<T> {
    default boolean acquireNextImage() { return false; }
    default void addSampleBuffer(int p0, java.lang.Object p1) {  }
    default com.taobao.taopai.mediafw.TypedWriterPort<com.taobao.taopai.mediafw.MediaSample<java.lang.Object>> getSinkPort(int p0) { return null; }
    default com.taobao.taopai.mediafw.UseBufferSourcePort<java.lang.Object> getSourcePort(int p0) { return null; }
    default int getTexture() { return 0; }
    default long getTimestamp() { return 0L; }
    default float[] getTransformMatrix() { return null; }
    default int produceSample(com.taobao.taopai.mediafw.TypedWriter<com.taobao.taopai.mediafw.MediaSample<java.lang.Object>> p0) { return 0; }
    default void recycleSample(com.taobao.taopai.mediafw.MediaSample<java.lang.Object> p0) {  }
    default void writeSample(com.taobao.taopai.mediafw.MediaSample p0) {  }
}
