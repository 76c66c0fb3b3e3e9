// Stand-in for the Taopai short-video SDK interface com.taobao.taopai.tracking.MediaRecorderTracker: what a recorder
// reports to its tracking (start, stop, errors). A tracker that records only start and stop ignores errors.
package com.taobao.taopai.tracking;

public interface MediaRecorderTracker {
    void startRecord();

    void stopRecord();

    default void onError(Throwable error) { }
}
