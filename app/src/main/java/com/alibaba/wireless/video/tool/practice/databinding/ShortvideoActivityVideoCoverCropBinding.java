/*
 * Gives typed access to the video cover crop screen: a bottom FrameLayout, a PissarroCropView as
 * the cover image, a drag-tip text and a top action bar under a LinearLayout root. The two inflate
 * overloads create the view tree, and bind turns it into a binding by checking the four ids in
 * order. An instance exists only when all four views were found.
 */
package com.alibaba.wireless.video.tool.practice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.alibaba.wireless.R;
import com.alibaba.wireless.video.tool.practice.business.videocoveredit.ui.view.TopActionBar;
import com.taobao.taopai.business.image.edit.crop.view.PissarroCropView;

public final class ShortvideoActivityVideoCoverCropBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout bottomContainer;

  /**
   * Typed as the crop view, so the view with id cover_image in this layout must be that class or a
   * subclass. The generic findViewById result is cast at assignment in bind, and a different class
   * there fails with ClassCastException.
   */
  @NonNull
  public final PissarroCropView coverImage;

  @NonNull
  public final TextView dragTip;

  @NonNull
  public final TopActionBar topActionBar;

  private ShortvideoActivityVideoCoverCropBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout bottomContainer, @NonNull PissarroCropView coverImage,
      @NonNull TextView dragTip, @NonNull TopActionBar topActionBar) {
    this.rootView = rootView;
    this.bottomContainer = bottomContainer;
    this.coverImage = coverImage;
    this.dragTip = dragTip;
    this.topActionBar = topActionBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShortvideoActivityVideoCoverCropBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShortvideoActivityVideoCoverCropBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.shortvideo_activity_video_cover_crop, parent, false);
    // Adding is done apart from inflation so the root keeps layout params built for parent; parent
    // must be non-null on this branch.
    if(attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShortvideoActivityVideoCoverCropBinding bind(@NonNull View rootView) {
    // Look up each required view; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.bottom_container;
      FrameLayout bottomContainer = rootView.findViewById(id);
      if (bottomContainer == null) {
        break missingId;
      }

      id = R.id.cover_image;
      PissarroCropView coverImage = rootView.findViewById(id);
      if (coverImage == null) {
        break missingId;
      }

      id = R.id.drag_tip;
      TextView dragTip = rootView.findViewById(id);
      if (dragTip == null) {
        break missingId;
      }

      id = R.id.top_action_bar;
      TopActionBar topActionBar = rootView.findViewById(id);
      if (topActionBar == null) {
        break missingId;
      }

      return new ShortvideoActivityVideoCoverCropBinding((LinearLayout) rootView, bottomContainer,
          coverImage, dragTip, topActionBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is a NullPointerException whose message holds the full resource name of the
    // first id not found. For example, it names drag_tip when only that view is missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
