// Stand-in for the Taopai short-video SDK interface com.taobao.taopai.mediafw.TypedConsumerPort: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.mediafw;

public interface TypedConsumerPort<T> {
    default int consumeSample(com.taobao.taopai.mediafw.TypedReader<com.taobao.taopai.mediafw.MediaSample<java.lang.Object>> p0) { return 0; }
    default int consumeSample(java.lang.Object p0) { return 0; }
    default int consumeSample(java.util.function.Consumer p0) { return 0; }
    default com.taobao.taopai.mediafw.TypedConsumerPort<com.taobao.taopai.mediafw.MediaSample<java.lang.Object>> getSinkPort(int p0) { return null; }
    default com.taobao.taopai.mediafw.TypedProducerPort<com.taobao.taopai.mediafw.MediaSample<java.lang.Object>> getSourcePort(int p0) { return null; }
    default int produceSample(com.taobao.taopai.mediafw.TypedWriter<com.taobao.taopai.mediafw.MediaSample<java.lang.Object>> p0) { return 0; }
}
