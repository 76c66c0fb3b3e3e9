package com.taobao.avplayer.debug;

import android.graphics.SurfaceTexture;

import listener.BoundItemClickListener;

public interface IOnDWDebugInfoListener {
    void onVideoLoad(BoundItemClickListener eventConstants);

    void onVideoFrameUpdate(SurfaceTexture surfaceTexture);

    /**
     * The unit of downloadSpeed and downloadDuration is set by the caller.
     */
    void onVideoDownloading(int downloadSpeed, long downloadDuration);
}
