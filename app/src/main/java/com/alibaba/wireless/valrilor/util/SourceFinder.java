/*
 * Returns the host of the activity's referrer, which for an android-app referrer is the launching
 * app's package name, or "unknown" when the activity or referrer is null.
 */
package com.alibaba.wireless.valrilor.util;

import android.app.Activity;

public class SourceFinder {
  private SourceFinder() {}

  public static String findSourceApplicationPackage(Activity activity) {
    if (activity == null) {
      return "unknown";
    }
    if (activity.getReferrer() != null) {
      return activity.getReferrer().getHost();
    } else {
      return "unknown";
    }
  }
}
