/*
 * Binds the single-choice image gallery layout, whose root is a FrameLayout, to typed references
 * of its grid RecyclerView and its noImageTip TextView. Callers either inflate the layout through
 * one of the two inflate overloads, which both end in bind, or pass an already inflated root to
 * bind directly. bind looks up every required child once and throws if one is absent, so the
 * public fields are never null afterwards.
 */
package com.alibaba.wireless.video.tool.practice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.alibaba.wireless.R;

public final class ShortvideoFragmentSinglechoiceImageGalleryBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView grid;

  @NonNull
  public final TextView noImageTip;

  private ShortvideoFragmentSinglechoiceImageGalleryBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView grid, @NonNull TextView noImageTip) {
    this.rootView = rootView;
    this.grid = grid;
    this.noImageTip = noImageTip;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShortvideoFragmentSinglechoiceImageGalleryBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShortvideoFragmentSinglechoiceImageGalleryBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params, and attaching is
    // done by hand below. Calling with attachToParent true and a null parent therefore throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.shortvideo_fragment_singlechoice_image_gallery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShortvideoFragmentSinglechoiceImageGalleryBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.grid;
      RecyclerView grid = rootView.findViewById(id);
      if (grid == null) {
        break missingId;
      }

      id = R.id.no_image_tip;
      TextView noImageTip = rootView.findViewById(id);
      if (noImageTip == null) {
        break missingId;
      }

      return new ShortvideoFragmentSinglechoiceImageGalleryBinding((FrameLayout) rootView, grid,
          noImageTip);
    }
    // Example: if grid is found but no_image_tip is not, id holds R.id.no_image_tip here, so the
    // message names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
