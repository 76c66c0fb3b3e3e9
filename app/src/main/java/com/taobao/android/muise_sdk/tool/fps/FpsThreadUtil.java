/*
 * Runs fps work on one background HandlerThread created lazily on the first post with
 * double-checked locking; every later post queues onto the same thread in order, and nothing shown
 * here stops it.
 */
package com.taobao.android.muise_sdk.tool.fps;

import android.os.Handler;
import android.os.HandlerThread;

import androidx.annotation.NonNull;

import com.alibaba.wireless.belrevia.Dog;

class FpsThreadUtil {

  private static Handler sHandler = null;
  private static HandlerThread sThread = null;
  private static final Object LOCK;

  static {
    Dog.watch(290, "com.taobao.android:muise_sdk");
    LOCK = new Object();
  }

  static void post(@NonNull Runnable run) {
    if (sThread == null) {
      synchronized (LOCK) {
        if (sThread == null) {
          sThread = new HandlerThread("FpsThreadUtil");
          sThread.start();
          sHandler = new Handler(sThread.getLooper());
        }
      }
    }
    sHandler.post(run);
  }
}
