/*
 * Three callbacks: show a video, reset an image, and report a view's position as an offset and a
 * percent.
 */
package com.alibaba.wireless.mellerel.uikit.drag;

public interface WNDragHelperListener {

  void showWnSignVideo();

  void resetWnSignImage(boolean fromOnResume);

  void onViewPositionChanged(int offset, float percent);
}
