// Stand-in for the Taopai short-video SDK interface com.taobao.taopai.mediafw.MediaCodecClient: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.mediafw;

public interface MediaCodecClient {
    default java.lang.Object getInputBuffer(int p0) { return null; }
    default java.lang.Object getOutputBuffer(int p0) { return null; }
    default void releaseOutputBuffer(int p0, long p1) {  }
    default void sendMessage(int p0) {  }
    default android.view.Surface start() { return null; }
    default void stop() {  }
}
