// Stand-in for the Taopai short-video SDK interface com.taobao.taopai.mediafw.SimplePullPort: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.mediafw;

public interface SimplePullPort {
    default com.taobao.taopai.mediafw.SimplePullPort getSinkPort(int p0) { return null; }
    default com.taobao.taopai.mediafw.SimplePushPort getSourcePort(int p0) { return null; }
    void onSampleAvailable(com.taobao.taopai.mediafw.ProducerPort p0);
    default void onSampleAvailable(java.lang.Object p0) {  }
    default void requestSample() {  }
    default int writeSample(com.taobao.taopai.mediafw.MediaSample<java.lang.Object> p0) { return 0; }
}
