// Stand-in for the Taopai short-video SDK interface com.taobao.taopai.mediafw.TypedProducerPort: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.mediafw;

public interface TypedProducerPort<T> {
    default int produceSample(java.lang.Object p0) { return 0; }
}
