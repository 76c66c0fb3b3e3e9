package com.alibaba.wireless.workbench.v2.nativecomponent.profile;

import com.alibaba.wireless.util.DensityUtil2;

import app.util.core.ScreenUtil;

public final class ProfileOffsets {
  /**
   * Each dp value is converted to pixels separately and then summed, so the result is in pixels.
   */
  public static int getHeaderOffset() {
    // Fixed 204dp + 10dp offset, added to the status bar height
    return ScreenUtil.dpToPx(204.0F) + ScreenUtil.dpToPx(10.0F) + getStatusBarHeight();
  }

  /**
   * The status bar height is added as returned, without any dp conversion.
   */
  public static int getStatusBarHeight() {
    return DensityUtil2.getStatusBarHeight();
  }
}
