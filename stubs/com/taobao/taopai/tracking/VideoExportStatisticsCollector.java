// Stand-in for the Taopai short-video SDK interface com.taobao.taopai.tracking.VideoExportStatisticsCollector: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.tracking;

public interface VideoExportStatisticsCollector {
    com.taobao.taopai.tracking.MediaMuxerTracker getMediaMuxerTracker();
    void onExportBegin(int p0, int p1);
    default void onExportEnd(java.lang.Object p0, int p1, java.lang.Object p2) {  }
    void onStart();
    void onStop();
    void onVideoDecodeFrameBegin();
    void onVideoDecodeFrameEnd(long p0);
    default void onVideoRenderFrameBegin() {  }
    default void onVideoRenderFrameEnd() {  }
    void onWriteMediaSimple(android.media.MediaFormat p0);
}
