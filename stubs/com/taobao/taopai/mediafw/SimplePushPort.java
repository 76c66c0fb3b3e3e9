// Stand-in for the Taopai short-video SDK interface com.taobao.taopai.mediafw.SimplePushPort: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.mediafw;

public interface SimplePushPort {
    default com.taobao.taopai.mediafw.SimplePushPort getSourcePort(int p0) { return null; }
    default int readSample(com.taobao.taopai.mediafw.MediaSample<java.lang.Object> p0) { return 0; }
    default void requestSample() {  }
}
