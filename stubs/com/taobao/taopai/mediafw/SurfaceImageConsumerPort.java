// Stand-in for the Taopai short-video SDK interface com.taobao.taopai.mediafw.SurfaceImageConsumerPort: a sink that renders frames into a surface.
package com.taobao.taopai.mediafw;

public interface SurfaceImageConsumerPort extends ConsumerPort {
    boolean onBeforeBeginRender();

    void onBeginRender();

    void onEndRender();
}
