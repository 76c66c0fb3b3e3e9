/*
 * Accumulates per-frame timings for measure, layout, draw and related phases, and logs frames
 * whose summed cost exceeds 16. Callers add values during a frame; a heartbeat listener registered
 * with MUSFpsTracker calls dump on every frame, which snapshots and zeroes the counters, then
 * checks and logs the snapshot on a private HandlerThread. Creating the singleton therefore starts
 * both that thread and fps tracking.
 */
package com.taobao.android.muise_sdk.tool.fps;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import androidx.annotation.NonNull;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.muise_sdk.util.MUSLog;

import java.util.Locale;

/** Collects per-frame timings and logs frames whose total cost exceeds 16ms. */
public class MUSFrameDetector {
  private static MUSFrameDetector INS;
  private static boolean OPEN = false;
  /**
   * Started in the constructor; its looper backs detectHandler.
   */
  @NonNull private HandlerThread detectThread = new HandlerThread("MUSFrameDetector");
  @NonNull private Handler detectHandler;

  /**
   * Running totals for the current frame; dump reads and zeroes them once per heartbeat.
   */
  private long layoutPF;
  private long measurePF;
  private long drawPF;
  private long incrementalPF;
  private long updateLayoutStatePF;
  private long layoutNodePF;

  static {
    Dog.watch(290, "com.taobao.android:muise_sdk");
  }

  public static MUSFrameDetector getInstance() {
    if (INS == null) {
      synchronized (MUSFrameDetector.class) {
        if (INS == null) INS = new MUSFrameDetector();
      }
    }
    return INS;
  }

  private MUSFrameDetector() {
    detectThread.start();
    detectHandler = new Handler(detectThread.getLooper());
    // The anonymous listener is never unregistered in this class, so fps tracking keeps running
    // for as long as the process does.
    MUSFpsTracker.registerFpsListener(
        new IMUSFpsListener() {
          @Override
          public void sendFps(double fps) {}

          @Override
          public void heartBeat() {
            dump();
          }
        });
  }

  /**
   * Values are summed, so several calls within one frame add up until the next dump.
   */
  public void addLayout(long v) {
    layoutPF += v;
  }

  public void addIncremental(long v) {
    incrementalPF += v;
  }

  public void addDraw(long v) {
    drawPF += v;
  }

  public void addMeasure(long v) {
    measurePF += v;
  }

  public void addLayoutState(long v) {
    updateLayoutStatePF += v;
  }

  public void addLayoutNode(long v) {
    layoutNodePF += v;
  }

  private void reset() {
    layoutPF = 0;
    measurePF = 0;
    drawPF = 0;
    incrementalPF = 0;
    updateLayoutStatePF = 0;
    layoutNodePF = 0;
  }

  public static void setOpen(boolean open) {
    OPEN = open;
  }

  /**
   * True if either MUSLog is open or setOpen(true) was called.
   */
  public static boolean isEnable() {
    return MUSLog.isOpen() || OPEN;
  }

  public void dump() {
    // Copying into finals lets the counters reset immediately while the check runs later on the
    // detect thread.
    final long layout = layoutPF;
    final long measure = measurePF;
    final long draw = drawPF;
    final long incremental = incrementalPF;
    final long updateLayoutState = updateLayoutStatePF;
    final long layoutNode = layoutNodePF;
    reset();

    detectHandler.post(
        new Runnable() {
          @Override
          public void run() {

            // Only measure, layout, draw and incremental count toward the limit: 5 + 6 + 4 + 2 =
            // 17 is logged, a sum of exactly 16 is not. The layoutState and layoutNode totals are
            // logged but never counted.
            if (layout + measure + draw + incremental <= 16 ) {
              return;
            }

            // Positional specifiers place measure first in the text even though layout is checked
            // first; the arguments are already strings.
            Log.d(
                "MUSFrameDetector",
                String.format(
                    "frame is dropped,info is below:\n"
                        + "measure: %1$sms\n"
                        + "layout: %2$sms\n"
                        + "draw: %3$sms\n"
                        + "incremental: %4$sms\n"
                        + "layoutState: %5$sms\n"
                        + "layoutNode: %6$sms",
                    String.valueOf(measure),
                    String.valueOf(layout),
                    String.valueOf(draw),
                    String.valueOf(incremental),
                    String.valueOf(updateLayoutState),
                    String.valueOf(layoutNode),
                    Locale.getDefault()));
          }
        });
  }
}
