/*
 * Runs a task after the UI is idle. A pool thread posts an IdleFrameCallback, started with the
 * current nanoTime, to the Choreographer, and any exception is logged under the Menu_OD tag.
 */
package com.alibaba.wireless.menuod.util;

import android.view.Choreographer;

import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.core.util.Log;
import idle.IdleFrameCallback;

public class ThreadUtil {
    public static void runInIdle(final Runnable runnable) {
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                try {
                    IdleFrameCallback idleFrameCallback = new IdleFrameCallback(System.nanoTime(), runnable);
                    Choreographer.getInstance().postFrameCallback(idleFrameCallback);
                } catch (Exception e) {
                    Log.e("Menu_OD", e.getLocalizedMessage());
                }
            }
        });
    }
}
