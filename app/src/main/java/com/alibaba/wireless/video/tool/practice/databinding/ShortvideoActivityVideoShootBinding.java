/*
 * Gives typed access to the video shoot screen: a FrameLayout root holding one FrameLayout with id
 * shoot_layout. bind reads only that single id, and the other field is the root itself.
 */
package com.alibaba.wireless.video.tool.practice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.alibaba.wireless.R;

public final class ShortvideoActivityVideoShootBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Not looked up by id: bind assigns the root FrameLayout here, so this field and getRoot() refer
   * to one object.
   */
  @NonNull
  public final FrameLayout gvTaopaiVideoPickerVideos;

  @NonNull
  public final FrameLayout shootLayout;

  private ShortvideoActivityVideoShootBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout gvTaopaiVideoPickerVideos,
      @NonNull FrameLayout shootLayout) {
    this.rootView = rootView;
    this.gvTaopaiVideoPickerVideos = gvTaopaiVideoPickerVideos;
    this.shootLayout = shootLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShortvideoActivityVideoShootBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShortvideoActivityVideoShootBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // A null parent with attachToParent true throws NullPointerException on the addView call
    // below.
    View root = inflater.inflate(R.layout.shortvideo_activity_video_shoot, parent, false);
    if(attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShortvideoActivityVideoShootBinding bind(@NonNull View rootView) {
    // Look up each required view; the first missing one is reported by its id.
    int id;
    missingId: {
      // No lookup and no null check here, so only shoot_layout can produce the missing-view error.
      // A root that is not a FrameLayout throws ClassCastException at this line, before that
      // lookup.
      FrameLayout gvTaopaiVideoPickerVideos = (FrameLayout) rootView;

      id = R.id.shoot_layout;
      FrameLayout shootLayout = rootView.findViewById(id);
      if (shootLayout == null) {
        break missingId;
      }

      return new ShortvideoActivityVideoShootBinding((FrameLayout) rootView,
          gvTaopaiVideoPickerVideos, shootLayout);
    }
    // With a single lookup, this message can only ever name shoot_layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
