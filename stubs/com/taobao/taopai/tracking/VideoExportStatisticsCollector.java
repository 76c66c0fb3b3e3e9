// Stand-in for the Taopai short-video SDK interface com.taobao.taopai.tracking.VideoExportStatisticsCollector: what a
// video export reports to its statistics (begin and end, decoded and rendered frames, muxed samples).
package com.taobao.taopai.tracking;

public interface VideoExportStatisticsCollector {
    MediaMuxerTracker getMediaMuxerTracker();

    void onExportBegin(int outputWidth, int outputHeight);

    void onExportEnd(String path, int status, Throwable exception);

    void onStart();

    void onStop();

    void onVideoDecodeFrameBegin();

    void onVideoDecodeFrameEnd(long compositionTime);

    void onVideoRenderFrameBegin();

    void onVideoRenderFrameEnd();

    void onWriteMediaSimple(android.media.MediaFormat mediaFormat);
}
