// Stand-in for the Taopai short-video SDK interface com.taobao.taopai.mediafw.IndexedSampleSourcePort: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.mediafw;

public interface IndexedSampleSourcePort {
    com.taobao.taopai.mediafw.IndexedSampleSourcePort getSourcePort(int p0);
    default void onSampleAvailable(com.taobao.taopai.mediafw.ProducerPort p0) {  }
    void releaseSample(int p0, long p1);
}
