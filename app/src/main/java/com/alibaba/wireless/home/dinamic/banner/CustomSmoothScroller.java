/*
 * Smooth scroller for the banner that moves a horizontal distance chosen by the caller rather than
 * aligning the target view horizontally. Speed comes from a constant milliseconds-per-inch divided
 * by the screen density, and each scroll segment lasts at least 200 ms. onTargetFound builds the
 * final step from x plus the vertical offset needed to show the target.
 */
package com.alibaba.wireless.home.dinamic.banner;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import logging.AppLogger;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class CustomSmoothScroller extends LinearSmoothScroller {
  private static transient ISurgeon $surgeonFlag;

  private static final float MILLISECONDS_PER_INCH = 75f;//设置滑动速度
  private String TAG = "CustomSmoothScroller";
  LinearLayoutManager layoutManager;
  /**
   * Horizontal pixels used unchanged as the final step's dx; the target view's horizontal position
   * is not consulted.
   */
  int x;

  public CustomSmoothScroller(Context context, LinearLayoutManager linearLayoutManager, int x) {
    super(context);
    layoutManager = linearLayoutManager;
    this.x = x;
  }

  @Override
  public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "6")) {
      return (float) surgeon.surgeon$dispatch("6", new Object[]{this, displayMetrics});
    }

    // Milliseconds per pixel. On a 480 dpi screen, 75 / 480 ≈ 0.156 ms, so 1000 px takes about 157
    // ms before the floor in calculateTimeForScrolling applies.
    return MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
  }

  @Override
  public int calculateTimeForDeceleration(int dx) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "7")) {
      return (int) surgeon.surgeon$dispatch("7", new Object[]{this, dx});
    }

    // LinearSmoothScroller derives this time from calculateTimeForScrolling, so the 200 ms floor
    // below also lengthens the deceleration.
    return super.calculateTimeForDeceleration(dx);
  }


  @Override
  public int calculateTimeForScrolling(int dx) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "8")) {
      return (int) surgeon.surgeon$dispatch("8", new Object[]{this, dx});
    }

    // Short distances would otherwise finish almost at once. For example, 300 px at 0.156 ms/px is
    // 47 ms, which is raised to 200 ms.
    return Math.max(super.calculateTimeForScrolling(dx), 200);
  }

  @Override
  public PointF computeScrollVectorForPosition(int targetPosition) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1")) {
      return (PointF) surgeon.surgeon$dispatch("1", new Object[]{this, targetPosition});
    }

    return super.computeScrollVectorForPosition(targetPosition);
  }

  @Override
  public void onSeekTargetStep(int dx, int dy, RecyclerView.State state,
      RecyclerView.SmoothScroller.Action action) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "5")) {
      surgeon.surgeon$dispatch("5", new Object[]{this, dx, dy, state, action});
      return;
    }

    super.onSeekTargetStep(dx, dy, state, action);
    // Logs dx and the state after the default step handling has run.
    AppLogger.log(TAG, "onTargetFound: " + dx + "," + state);
  }

  @Override
  public void onStart() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "2")) {
      surgeon.surgeon$dispatch("2", new Object[]{this});
      return;
    }

    super.onStart();
  }

  @Override
  public void onStop() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "3")) {
      surgeon.surgeon$dispatch("3", new Object[]{this});
      return;
    }

    super.onStop();
  }

  @Override
  public void onTargetFound(View targetView, RecyclerView.State state,
      RecyclerView.SmoothScroller.Action action) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "4")) {
      surgeon.surgeon$dispatch("4", new Object[]{this, targetView, state, action});
      return;
    }

    int dxTemp = x;
    // Vertical offset that brings the target into view under the vertical snap preference.
    final int dy = calculateDyToMakeVisible(targetView, getVerticalSnapPreference());
    final int dx = dxTemp;
    // The straight-line distance sets the duration. For example, x = 300 and dy = 0 give 300, and
    // the time then comes from calculateTimeForDeceleration(300).
    final int distance = (int) Math.sqrt(dx * dx + dy * dy);
    final int time = calculateTimeForDeceleration(distance);
    if (time > 0) {
      // dy is negated to follow the scroller's sign convention, while x keeps the sign the caller
      // gave.
      action.update(dx, -dy, time, mDecelerateInterpolator);
    }
  }
}
