/*
 * Holds one shared TaoliveVideoFrame for all live cards, built lazily with the first caller's
 * Context. destroyInstance destroys it and clears the reference, so the next getInstance builds a
 * new one.
 */
package com.alibaba.wireless.launch.weex.live;

import android.content.Context;

public class TBLiveSingleInstanceVideoFrame extends TaoliveVideoFrame {
    private static TBLiveSingleInstanceVideoFrame mVideoFrameInstance;

    public static TBLiveSingleInstanceVideoFrame getInstance(Context context) {
        if (mVideoFrameInstance == null) {
            mVideoFrameInstance = new TBLiveSingleInstanceVideoFrame(context);
        }
        return  mVideoFrameInstance;
    }

    private TBLiveSingleInstanceVideoFrame(Context context) {
        super(context);
    }

    public static void destroyInstance() {
        if (mVideoFrameInstance != null) {
            mVideoFrameInstance.destroy();
            mVideoFrameInstance = null;
        }
    }
}
