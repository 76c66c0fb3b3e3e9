/*
 * Two static helpers for the floor container widgets: reading the Behavior attached to a
 * CoordinatorLayout child, and filling in default gravity.
 */
package com.alibaba.global.floorcontainer.widget;

import android.view.Gravity;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.alibaba.wireless.belrevia.Dog;

public class Util {
  static {
    Dog.watch(141, "com.alibaba.global:floor-container");
  }

  /**
   * Returns null instead of throwing when the view is null or lacks CoordinatorLayout params, so
   * callers can apply instanceof checks directly.
   */
  public static CoordinatorLayout.Behavior behavior(View view) {
    if (view == null || view.getLayoutParams() == null || !(view.getLayoutParams() instanceof CoordinatorLayout.LayoutParams)) {
      return null;
    }
    return ((CoordinatorLayout.LayoutParams) view.getLayoutParams()).getBehavior();
  }

  /**
   * Fills only missing axes: Gravity.CENTER_VERTICAL gains START, while a value with both axes set
   * is returned unchanged.
   */
  public static int resolveGravity (int gravity)
  {
    if ((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == 0 )
    {
      gravity |= Gravity.START;
    }
    if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == 0 )
    {
      gravity |= Gravity.TOP;
    }
    return gravity;
  }
}
