// Stand-in for the Taopai short-video SDK interface com.taobao.taopai.tracking.CompositorStatistics: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.tracking;

public interface CompositorStatistics {
    default void onBeginFrame() {  }
    default void onEndFrame() {  }
    default void onRenderProgress(int p0) {  }
}
