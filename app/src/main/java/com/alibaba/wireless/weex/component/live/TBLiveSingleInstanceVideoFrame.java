/*
 * Keeps one shared TaoliveVideoFrame, created lazily by getInstance. Only the Context from the
 * first call is used. destroyInstance tears the frame down and clears it, so the next call builds
 * a fresh one.
 */
package com.alibaba.wireless.weex.component.live;

import android.content.Context;

public class TBLiveSingleInstanceVideoFrame extends TaoliveVideoFrame
{
    private static TBLiveSingleInstanceVideoFrame mVideoFrameInstance;

    public static TBLiveSingleInstanceVideoFrame getInstance(Context paramContext)
    {
        if (mVideoFrameInstance == null) {
            mVideoFrameInstance = new TBLiveSingleInstanceVideoFrame(paramContext);
        }
        return mVideoFrameInstance;
    }

    private TBLiveSingleInstanceVideoFrame(Context paramContext)
    {
        super(paramContext);
    }

    public static void destroyInstance()
    {
        if (mVideoFrameInstance != null)
        {
            mVideoFrameInstance.destroy();
            mVideoFrameInstance = null;
        }
    }
}
