// Stand-in for the Taopai short-video SDK interface com.taobao.taopai.tracking.VideoImportStatisticsCollector: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.tracking;

public interface VideoImportStatisticsCollector {
    com.taobao.taopai.tracking.MediaMuxerTracker getMediaMuxerTracker();
    default void onImportBegin(java.lang.Object p0) {  }
    default void onImportEnd(java.lang.Object p0, java.lang.Object p1) {  }
    void onStart();
    void onStop();
    void onWriteMediaSimple(android.media.MediaFormat p0);
}
