// Stand-in for the class com.taobao.android.mediapick.SampleEventListener of the media picker SDK (com.taobao.android.mediapick):
// an event listener that does nothing, to override only the events one needs.
package com.taobao.android.mediapick;

public class SampleEventListener implements IMediaPickClient.EventListener {

    public SampleEventListener() {
    }

    public void onMediaClicked(com.taobao.android.mediapick.media.Media p0, int p1) {
    }

    public void onMediaPicked(com.taobao.android.mediapick.media.Media p0, int p1) {
    }

    public void onMediaUnPicked(com.taobao.android.mediapick.media.Media p0, int p1) {
    }
}
