/*
 * Binds the sticker panel layout, a FrameLayout root holding one RecyclerView, to a typed
 * reference for that list. The inflate overloads inflate the layout without attaching, optionally
 * add it to the parent, and then delegate to bind. bind is the only place where the child lookup
 * and the root cast happen.
 */
package com.alibaba.wireless.video.tool.practice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.alibaba.wireless.R;

public final class ShortvideoImageStickerPanelBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView container;

  private ShortvideoImageStickerPanelBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView container) {
    this.rootView = rootView;
    this.container = container;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShortvideoImageStickerPanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShortvideoImageStickerPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.shortvideo_image_sticker_panel, parent, false);
    if (attachToParent) {
      // Attaching happens here, after inflation, so parent must be non-null whenever
      // attachToParent is true, or addView throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShortvideoImageStickerPanelBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.container;
      // With a single required child, the thrown message can only ever name the container id.
      RecyclerView container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      return new ShortvideoImageStickerPanelBinding((FrameLayout) rootView, container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
