/*
 * Callback for video debug data: load details, each decoded frame's SurfaceTexture, and download
 * speed with duration.
 */
package com.taobao.avplayer.debug;

import android.graphics.SurfaceTexture;


public interface IOnDWDebugInfoListener {
    void onVideoLoad(DWDebugInfo debugInfo);

    void onVideoFrameUpdate(SurfaceTexture surfaceTexture);

    void onVideoDownloading(int downloadSpeed, long downloadDuration);
}
