/*
 * Binds the image item layout, a FrameLayout root with two ImageViews (imageContentV and
 * loadingBtn), to typed fields. Inflation goes through the three-argument inflate, which always
 * ends in bind. bind checks image_content_v before loading_btn and throws NullPointerException
 * naming the first one it cannot find.
 */
package com.alibaba.wireless.video.tool.practice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.alibaba.wireless.R;

public final class ShortvideoImageTextItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView imageContentV;

  @NonNull
  public final ImageView loadingBtn;

  private ShortvideoImageTextItemBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView imageContentV, @NonNull ImageView loadingBtn) {
    this.rootView = rootView;
    this.imageContentV = imageContentV;
    this.loadingBtn = loadingBtn;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShortvideoImageTextItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument overload with a null parent and no attaching, so the
    // returned root has no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShortvideoImageTextItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.shortvideo_image_text_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShortvideoImageTextItemBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.image_content_v;
      ImageView imageContentV = rootView.findViewById(id);
      if (imageContentV == null) {
        break missingId;
      }

      id = R.id.loading_btn;
      ImageView loadingBtn = rootView.findViewById(id);
      if (loadingBtn == null) {
        break missingId;
      }

      // Reached only after both lookups succeed, so neither field of the binding is ever null; a
      // root that is not a FrameLayout throws ClassCastException here.
      return new ShortvideoImageTextItemBinding((FrameLayout) rootView, imageContentV, loadingBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
