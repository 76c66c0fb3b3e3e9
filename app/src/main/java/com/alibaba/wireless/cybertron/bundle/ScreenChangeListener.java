/*
 * Forwards screen changes from the autosize library to one CybertronFragment through
 * CybertronFragment.dispatchScreenChanged. Activity changes go only to the interface's default
 * method.
 */
package com.alibaba.wireless.cybertron.bundle;

import android.app.Activity;
import android.content.res.Configuration;

import com.taobao.android.autosize.OnScreenChangedListener;

public final class ScreenChangeListener implements OnScreenChangedListener {
  public final CybertronFragment fragment;

  public ScreenChangeListener(CybertronFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onActivityChanged(
      Activity activity, int newOrientation, Configuration newConfig) {
    OnScreenChangedListener.super.onActivityChanged(activity, newOrientation, newConfig);
  }

  @Override
  public final void onScreenChanged(int newOrientation, Configuration newConfig) {
    CybertronFragment.dispatchScreenChanged(fragment, newOrientation, newConfig);
  }
}
