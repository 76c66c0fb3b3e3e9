/*
 * Keeps the local screen size in pixels and the first reported remote size, and unInit() zeroes
 * all four values so a new session starts clean.
 */
package com.alibaba.wireless.imvideo.core;

import android.content.Context;

/**
 * 视频交换帮助类
 */
class VideoExchangeHelper {
    private int mWidthPixels;
    private int mHeightPixels;
    private int mRemoteWidth;
    private int mRemoteHeight;

    public void initSize(Context context) {
        mWidthPixels = context.getResources().getDisplayMetrics().widthPixels;
        mHeightPixels = context.getResources().getDisplayMetrics().heightPixels;
    }

    public void initRemoteSize(int width, int height) {
        // Only the first call after construction or unInit() takes effect; later sizes are ignored
        // until both fields are back to zero.
        if (mRemoteWidth == 0 && mRemoteHeight == 0) {
            mRemoteWidth = width;
            mRemoteHeight = height;
        }
    }

    public void unInit() {
        mWidthPixels = 0;
        mHeightPixels = 0;
        mRemoteWidth = 0;
        mRemoteHeight = 0;
    }

    public void handleResize() {
    }
}
