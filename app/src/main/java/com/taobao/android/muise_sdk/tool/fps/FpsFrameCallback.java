/*
 * Measures frame rate from Choreographer frame timestamps in two-frame samples. Each doFrame hands
 * the timestamp to the fps background thread, where the first frame marks a start time and the
 * second yields the span and a rate; the counters then reset for the next pair. doFrame also sends
 * a heartbeat, which the listener uses to post this callback again for the next frame.
 */
package com.taobao.android.muise_sdk.tool.fps;

import android.annotation.TargetApi;
import android.view.Choreographer;

import com.alibaba.wireless.belrevia.Dog;

import java.util.concurrent.TimeUnit;

@TargetApi(16)
class FpsFrameCallback implements Choreographer.FrameCallback {

  private long frameStartTime = 0L;
  private int framesRendered = 0;
  private long timeSpan;
  private IMUSFpsListener fpsListener = null;

  static {
    Dog.watch(290, "com.taobao.android:muise_sdk");
  }

  public FpsFrameCallback() {}

  public void setListener(IMUSFpsListener fpsListener) {
    this.fpsListener = fpsListener;
  }

  @Override
  public void doFrame(final long frameTimeNanos) {
    // Sampling happens on the fps thread, so the counters are only touched there.
    FpsThreadUtil.post(
        new Runnable() {
          @Override
          public void run() {
            updateFps(frameTimeNanos);
          }
        });
    if (fpsListener != null) {
      // Without a listener that reposts this callback, sampling stops after one frame.
      fpsListener.heartBeat();
    }
  }

  private void sampleFinish() {
    // Two frames within the same millisecond give a zero span; the sample is discarded and nothing
    // is reported.
    if (timeSpan == 0L) {
      frameStartTime = 0L;
      framesRendered = 0;
      return;
    }

    long timespan = timeSpan;
    // For example, 2 frames over 20ms span one interval, which gives 1000/20 = 50.
    double fps = (1000 * (framesRendered - 1)) / ((double) timespan);
    if (fps < 0) {
      fps = 0;
    }
    // The value is clamped to 60, so frames 16ms apart, giving 1000/16 = 62.5, report 60.
    if (fps > 60) {
      fps = 60;
    }
    frameStartTime = 0L;
    framesRendered = 0;
    timeSpan = 0L;
    if (fpsListener != null) {
      fpsListener.sendFps(fps);
    }
  }

  private void updateFps(long frameTimeNanos) {
    long frameTimeMs = TimeUnit.NANOSECONDS.toMillis(frameTimeNanos);
    // A zero start time marks that the next frame begins a new sample.
    if (frameStartTime > 0) {
      timeSpan = frameTimeMs - frameStartTime;
      framesRendered++;
    } else {
      framesRendered = 1;
      frameStartTime = frameTimeMs;
    }

    if (framesRendered == 2) {
      sampleFinish();
    }
  }
}
