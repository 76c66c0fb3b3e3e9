// Stand-in for the interface com.youku.laifeng.capture.video.OnRecorderListener of the Laifeng live capture SDK (com.youku.laifeng): only the members that the app calls.
// The app implements or calls it; no SDK is here to call it.
package com.youku.laifeng.capture.video;

public interface OnRecorderListener {

    void onRecorderClose();

    void onRecorderCreated(com.youku.laifeng.capture.video.MyRecorder p0, int p1, int p2);
}
