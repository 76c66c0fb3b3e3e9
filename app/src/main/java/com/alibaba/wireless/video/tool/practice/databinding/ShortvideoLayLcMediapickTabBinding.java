/*
 * Binds the media-type tab layout, a FrameLayout root with a RadioGroup and a plain View named
 * vTabSlider, to typed fields. The inflate overloads inflate detached, attach on request, and call
 * bind. bind requires both children and throws NullPointerException naming the first id it cannot
 * find.
 */
package com.alibaba.wireless.video.tool.practice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.alibaba.wireless.R;

public final class ShortvideoLayLcMediapickTabBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RadioGroup rgMediaptypeTab;

  @NonNull
  public final View vTabSlider;

  private ShortvideoLayLcMediapickTabBinding(@NonNull FrameLayout rootView,
      @NonNull RadioGroup rgMediaptypeTab, @NonNull View vTabSlider) {
    this.rootView = rootView;
    this.rgMediaptypeTab = rgMediaptypeTab;
    this.vTabSlider = vTabSlider;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShortvideoLayLcMediapickTabBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a root with no parent and no layout params from one; the caller is responsible for
    // attaching it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShortvideoLayLcMediapickTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.shortvideo_lay_lc_mediapick_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShortvideoLayLcMediapickTabBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.rg_mediaptype_tab;
      RadioGroup rgMediaptypeTab = rootView.findViewById(id);
      if (rgMediaptypeTab == null) {
        break missingId;
      }

      id = R.id.v_tab_slider;
      // Typed as View, so any widget with id v_tab_slider satisfies the lookup; only its absence
      // fails.
      View vTabSlider = rootView.findViewById(id);
      if (vTabSlider == null) {
        break missingId;
      }

      // Example: if rg_mediaptype_tab is present but v_tab_slider is not, execution never gets
      // here and the message names v_tab_slider.
      return new ShortvideoLayLcMediapickTabBinding((FrameLayout) rootView, rgMediaptypeTab,
          vTabSlider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
