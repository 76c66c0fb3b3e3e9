/*
 * Gives typed access to the video cover collect screen. The LinearLayout root also serves as the
 * container field, and holds a bottom FrameLayout, a TUrlImageView for the cover and a top action
 * bar. inflate creates the tree and passes it to bind, which checks three ids in order and builds
 * the binding only when all three are present.
 */
package com.alibaba.wireless.video.tool.practice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.alibaba.wireless.R;
import com.alibaba.wireless.video.tool.practice.business.videocoveredit.ui.view.TopActionBar;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

public final class ShortvideoActivityVideoCoverCollectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the root itself, not a child found by id, so it is the same object getRoot returns.
   */
  @NonNull
  public final LinearLayout activityCoverCollectContainer;

  @NonNull
  public final FrameLayout bottomContainer;

  @NonNull
  public final TUrlImageView coverImage;

  @NonNull
  public final TopActionBar topActionBar;

  private ShortvideoActivityVideoCoverCollectBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout activityCoverCollectContainer,
      @NonNull FrameLayout bottomContainer, @NonNull TUrlImageView coverImage,
      @NonNull TopActionBar topActionBar) {
    this.rootView = rootView;
    this.activityCoverCollectContainer = activityCoverCollectContainer;
    this.bottomContainer = bottomContainer;
    this.coverImage = coverImage;
    this.topActionBar = topActionBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShortvideoActivityVideoCoverCollectBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment; the caller must add getRoot() to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShortvideoActivityVideoCoverCollectBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.shortvideo_activity_video_cover_collect, parent, false);
    if(attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShortvideoActivityVideoCoverCollectBinding bind(@NonNull View rootView) {
    // Look up each required view; the first missing one is reported by its id.
    int id;
    missingId: {
      // This cast runs before any id is set. It either succeeds or throws ClassCastException, so
      // the error path below is only reached after an id assignment.
      LinearLayout activityCoverCollectContainer = (LinearLayout) rootView;

      id = R.id.bottom_container;
      FrameLayout bottomContainer = rootView.findViewById(id);
      if (bottomContainer == null) {
        break missingId;
      }

      id = R.id.cover_image;
      TUrlImageView coverImage = rootView.findViewById(id);
      if (coverImage == null) {
        break missingId;
      }

      id = R.id.top_action_bar;
      TopActionBar topActionBar = rootView.findViewById(id);
      if (topActionBar == null) {
        break missingId;
      }

      return new ShortvideoActivityVideoCoverCollectBinding((LinearLayout) rootView,
          activityCoverCollectContainer, bottomContainer, coverImage, topActionBar);
    }
    // For a layout lacking cover_image, bottom_container is found first. The cover_image lookup
    // then returns null, and that id is named in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
