/*
 * Wraps the script title item layout, which exposes no child views, so the holder carries only its
 * ConstraintLayout root. Both inflate methods end in bind, which just checks and casts the root.
 */
package com.alibaba.wireless.video.tool.practice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.alibaba.wireless.R;

public final class ShortvideoSmartScriptTitleItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ShortvideoSmartScriptTitleItemBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShortvideoSmartScriptTitleItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShortvideoSmartScriptTitleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.shortvideo_smart_script_title_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShortvideoSmartScriptTitleItemBinding bind(@NonNull View rootView) {
    // With no child lookups that could fail, this explicit check on rootView is the only source of
    // a NullPointerException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast requires the root to be a ConstraintLayout, and any other type throws
    // ClassCastException.
    return new ShortvideoSmartScriptTitleItemBinding((ConstraintLayout) rootView);
  }
}
