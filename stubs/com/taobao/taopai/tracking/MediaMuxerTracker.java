// Stand-in for the Taopai short-video SDK interface com.taobao.taopai.tracking.MediaMuxerTracker: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.tracking;

public interface MediaMuxerTracker {
    default void onStart() {  }
    default void onStop() {  }
    default void onWriteMediaSimple(android.media.MediaFormat p0) {  }
}
