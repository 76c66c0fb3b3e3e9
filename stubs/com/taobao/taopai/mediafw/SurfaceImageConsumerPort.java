// Stand-in for the Taopai short-video SDK interface com.taobao.taopai.mediafw.SurfaceImageConsumerPort: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.mediafw;

public interface SurfaceImageConsumerPort {
    default boolean onBeforeBeginRender() { return false; }
    default void onBeginRender() {  }
    default void onEndRender() {  }
}
