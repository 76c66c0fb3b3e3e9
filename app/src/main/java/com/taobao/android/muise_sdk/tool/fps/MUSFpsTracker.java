/*
 * Singleton hub that drives FpsFrameCallback through the Choreographer and fans results out to
 * registered listeners. Registering the first listener starts tracking and removing the last stops
 * it. Each frame's heartbeat reposts the frame callback and calls every listener's heartBeat right
 * away; fps values arrive from the fps thread and are posted to the main looper before delivery.
 */
package com.taobao.android.muise_sdk.tool.fps;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Choreographer;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.muise_sdk.util.RunnableEx;

import java.util.HashSet;
import java.util.Set;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class MUSFpsTracker {

  /**
   * Targets the main looper, so sendFps on listeners always runs there.
   */
  private Handler handler = new Handler(Looper.getMainLooper());
  /**
   * Choreographer.getInstance is per thread, so this belongs to whichever thread first loads the
   * holder.
   */
  private Choreographer choreographer = Choreographer.getInstance();
  private FpsFrameCallback fpsFrameCallback = new FpsFrameCallback();
  private boolean started = false;
  private Set<IMUSFpsListener> fpsListeners = new HashSet<>();

  private IMUSFpsListener mFpsListener =
      new IMUSFpsListener() {
        @Override
        public void sendFps(final double fps) {
          // The value comes from the fps background thread, so it is posted here before reaching
          // listeners.
          MUSFpsTracker.this.handler.post(
              new RunnableEx() {
                @Override
                public void safeRun() throws Exception {
                  if (fpsListeners.isEmpty()) return;
                  for (IMUSFpsListener listener : fpsListeners) {
                    listener.sendFps(fps);
                  }
                }
              });
        }

        @Override
        public void heartBeat() {
          // Reposting here keeps a callback queued for every frame while tracking is active.
          choreographer.postFrameCallback(fpsFrameCallback);
          if (fpsListeners.isEmpty()) return;
          for (IMUSFpsListener listener : fpsListeners) {
            listener.heartBeat();
          }
        }
      };

  static {
    Dog.watch(290, "com.taobao.android:muise_sdk");
  }

  private MUSFpsTracker() {
    this.fpsFrameCallback.setListener(mFpsListener);
  }

  /**
   * The instance is created on first access to Holder, which the JVM initializes once.
   */
  private static final class Holder {
    private static final MUSFpsTracker INSTANCE;

    static {
      Dog.watch(290, "com.taobao.android:muise_sdk");
      INSTANCE = new MUSFpsTracker();
    }
  }

  public static void start() {
    // Choreographer frame callbacks need API 16, so older systems skip tracking entirely.
    if (Build.VERSION.SDK_INT < 16) {
      return;
    }
    Holder.INSTANCE.startTracker();
  }

  public static void stop() {
    if (Build.VERSION.SDK_INT < 16) {
      return;
    }
    Holder.INSTANCE.stopTracker();
  }

  private void startTracker() {
    // The started flag keeps a repeated start from queuing a second frame callback.
    if (started) {
      return;
    }
    started = true;
    choreographer.postFrameCallback(fpsFrameCallback);
  }

  private void stopTracker() {
    if (!started) {
      return;
    }
    started = false;
    if (fpsFrameCallback != null) {
      choreographer.removeFrameCallback(fpsFrameCallback);
    }
  }

  public static void registerFpsListener(IMUSFpsListener listener) {
    // Starting before adding means the tracker runs whenever the set becomes non-empty.
    if (Holder.INSTANCE.fpsListeners.isEmpty()) {
      start();
    }
    Holder.INSTANCE.fpsListeners.add(listener);
  }

  public static void unregisterFpsListener(IMUSFpsListener listener) {
    Holder.INSTANCE.fpsListeners.remove(listener);
    // Stopping only after the set empties keeps tracking alive while any listener remains.
    if (Holder.INSTANCE.fpsListeners.isEmpty()) {
      stop();
    }
  }
}
