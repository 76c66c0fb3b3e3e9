/*
 * Binds a layout whose root is itself a RadioButton, exposing that one button both as root and as
 * rbImage. bind does no child lookup; it only checks for null and casts the given view.
 */
package com.alibaba.wireless.video.tool.practice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.alibaba.wireless.R;

public final class ShortvideoLayLcMediapickTabItemBinding implements ViewBinding {
  @NonNull
  private final RadioButton rootView;

  @NonNull
  public final RadioButton rbImage;

  private ShortvideoLayLcMediapickTabItemBinding(@NonNull RadioButton rootView,
      @NonNull RadioButton rbImage) {
    this.rootView = rootView;
    this.rbImage = rbImage;
  }

  @Override
  @NonNull
  public RadioButton getRoot() {
    return rootView;
  }

  @NonNull
  public static ShortvideoLayLcMediapickTabItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShortvideoLayLcMediapickTabItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.shortvideo_lay_lc_mediapick_tab_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShortvideoLayLcMediapickTabItemBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      // This explicit check replaces the missing-id path the other bindings use, since there is no
      // child to search for.
      throw new NullPointerException("rootView");
    }

    // rbImage and rootView hold the same object; a root that is not a RadioButton throws
    // ClassCastException.
    RadioButton rbImage = (RadioButton) rootView;

    return new ShortvideoLayLcMediapickTabItemBinding((RadioButton) rootView, rbImage);
  }
}
