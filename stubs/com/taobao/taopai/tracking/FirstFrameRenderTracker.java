// Stand-in for the Taopai short-video SDK interface com.taobao.taopai.tracking.FirstFrameRenderTracker: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.tracking;

public interface FirstFrameRenderTracker {
    default void onStart() {  }
    default void onStop() {  }
}
