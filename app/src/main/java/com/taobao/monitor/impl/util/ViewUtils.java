/*
 * Tells whether a view sits inside an activity's window by walking the view's parent chain up
 * toward the activity's decor view.
 */
package com.taobao.monitor.impl.util;

import android.app.Activity;
import android.view.View;

import com.alibaba.wireless.belrevia.Dog;

/**
 * View工具类
 */

public class ViewUtils {

  static {
    Dog.watch(523, "com.taobao.android:applicationmonitor_impl");
  }

  /**
   * 判断view是否包含有在activity里面
   * @param activity 目标activity
   * @param view 目标view
   * @return true-包含 false-不包含
   */
  public static boolean inOneActivity(Activity activity, View view) {
    // check params
    if (activity == null || view == null) {
      return false;
    }

    // get decorView
    View decorView = null;
    if (activity.getWindow() != null && activity.getWindow().getDecorView() != null) {
      decorView = activity.getWindow().getDecorView();
    }

    // return if contains
    View temp = view;
    // The climb stops at the decor view or at a parent that is missing or is not a View, so a
    // non-null temp means the decor view was reached. A view that is itself the decor view returns
    // true. If the window or decor view is null, decorView stays null, the loop ends with temp
    // null, and the result is false.
    while (temp != decorView && temp != null) {
      if (temp.getParent() != null && temp.getParent() instanceof View) {
        temp = (View) temp.getParent();
      } else {
        temp = null;
      }
    }
    return temp != null;
  }

}
