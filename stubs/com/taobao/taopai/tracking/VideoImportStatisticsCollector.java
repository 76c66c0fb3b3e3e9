// Stand-in for the Taopai short-video SDK interface com.taobao.taopai.tracking.VideoImportStatisticsCollector: what a
// video import reports to its statistics (begin with the source path, end with the error or the file made).
package com.taobao.taopai.tracking;

public interface VideoImportStatisticsCollector {
    MediaMuxerTracker getMediaMuxerTracker();

    void onImportBegin(String filePath);

    void onImportEnd(Throwable error, java.io.File file);

    void onStart();

    void onStop();

    void onWriteMediaSimple(android.media.MediaFormat mediaFormat);
}
