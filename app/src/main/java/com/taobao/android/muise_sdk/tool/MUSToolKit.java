/*
 * Adds and removes the log and fps debug views over an activity's content area. Each view is
 * tagged with its own class object, and the hide methods look it up by that tag under the decor
 * view; toggles call hide first and show only when nothing was removed. Show methods do not check
 * for an existing view, so calling them directly twice adds two copies.
 */
package com.taobao.android.muise_sdk.tool;

import android.app.Activity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.muise_sdk.tool.fps.MUSFpsView;
import com.taobao.android.muise_sdk.tool.log.MUSLogView;

/** Shows and hides the log and fps debug windows. */
public class MUSToolKit {
  static {
    Dog.watch(290, "com.taobao.android:muise_sdk");
  }

  /**
   * Hiding returns true only when a tagged, attached view was removed; otherwise a new window is
   * shown.
   */
  public static void toggleLogWindow(final Activity activity) {
    if (!hideLogWindow(activity)) {
      showLogWindow(activity);
    }
  }

  public static void showLogWindow(final Activity activity) {
    // 加载一个view
    MUSLogView musLogView = new MUSLogView(activity);
    musLogView.setOnCloseClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // The close button goes through the same tag lookup, so it removes the first tagged
            // log view found.
            hideLogWindow(activity);
          }
        });
    // The tag is the Class object, which findViewWithTag matches by equals against the same class
    // object.
    musLogView.setTag(MUSLogView.class);
    FrameLayout contentView =
        (FrameLayout) activity.getWindow().getDecorView().findViewById(android.R.id.content);
    // Without a content frame the new view is discarded and nothing is added.
    if (contentView == null) {
      return;
    }
    // The height is 290dp converted to pixels, so on a screen of density 3 the panel is 870 pixels
    // high, full width, anchored to the bottom.
    FrameLayout.LayoutParams lp =
        new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            (int)
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 290, activity.getResources().getDisplayMetrics()));
    lp.gravity = Gravity.BOTTOM;
    contentView.addView(musLogView, lp);
  }

  public static boolean hideLogWindow(Activity activity) {
    View view = activity.getWindow().getDecorView().findViewWithTag(MUSLogView.class);
    if (view != null && view.getParent() != null) {
      ((ViewGroup) view.getParent()).removeView(view);
      return true;
    }
    return false;
  }

  public static void toggleFpsWindow(final Activity activity) {
    if (!hideFpsWindow(activity)) {
      showFpsWindow(activity);
    }
  }

  public static void showFpsWindow(final Activity activity) {
    MUSFpsView musFpsView = new MUSFpsView(activity);
    musFpsView.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // Tapping anywhere on the fps view removes it.
            hideFpsWindow(activity);
          }
        });
    musFpsView.setTag(MUSFpsView.class);
    FrameLayout contentView =
        (FrameLayout) activity.getWindow().getDecorView().findViewById(android.R.id.content);
    if (contentView == null) {
      return;
    }
    // Plain ViewGroup params with no gravity, so the FrameLayout places the view in its top-left
    // corner.
    ViewGroup.LayoutParams lp =
        new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    contentView.addView(musFpsView, lp);
  }

  public static boolean hideFpsWindow(Activity activity) {
    MUSFpsView musFpsView =
        (MUSFpsView) activity.getWindow().getDecorView().findViewWithTag(MUSFpsView.class);
    // Returns false when no tagged view exists or it has no parent.
    if (musFpsView != null && musFpsView.getParent() != null) {
      ((ViewGroup) musFpsView.getParent()).removeView(musFpsView);
      return true;
    }
    return false;
  }
}
