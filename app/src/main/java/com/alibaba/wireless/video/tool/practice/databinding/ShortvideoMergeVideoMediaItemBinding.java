/*
 * Gives a media item layout typed access to its ten child views: action and delete controls, a
 * background, a placeholder and its mask, a thumbnail and four text views. Callers either inflate
 * the layout or bind a root they already hold, and each path ends in bind. bind looks the ten
 * views up in a fixed order and stops at the first one that is absent. The holder keeps no state
 * beyond these references.
 */
package com.alibaba.wireless.video.tool.practice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.alibaba.wireless.R;
import com.taobao.taopai.business.image.preview.view.roundedimageview.RoundedImageView;

public final class ShortvideoMergeVideoMediaItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnAction;

  @NonNull
  public final ImageView btnDelete;

  @NonNull
  public final ImageView ivBackground;

  @NonNull
  public final RoundedImageView ivPlaceholder;

  @NonNull
  public final ImageView ivPlaceholderMask;

  @NonNull
  public final RoundedImageView ivThumbnail;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvDescTip;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvLabel;

  /**
   * Private, so every instance comes from bind after all ten lookups have succeeded, which keeps
   * each public field non-null.
   */
  private ShortvideoMergeVideoMediaItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnAction, @NonNull ImageView btnDelete, @NonNull ImageView ivBackground,
      @NonNull RoundedImageView ivPlaceholder, @NonNull ImageView ivPlaceholderMask,
      @NonNull RoundedImageView ivThumbnail, @NonNull TextView tvDesc, @NonNull TextView tvDescTip,
      @NonNull TextView tvDuration, @NonNull TextView tvLabel) {
    this.rootView = rootView;
    this.btnAction = btnAction;
    this.btnDelete = btnDelete;
    this.ivBackground = ivBackground;
    this.ivPlaceholder = ivPlaceholder;
    this.ivPlaceholderMask = ivPlaceholderMask;
    this.ivThumbnail = ivThumbnail;
    this.tvDesc = tvDesc;
    this.tvDescTip = tvDescTip;
    this.tvDuration = tvDuration;
    this.tvLabel = tvLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShortvideoMergeVideoMediaItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShortvideoMergeVideoMediaItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent but not attached, so the root gets layout parameters from parent.
    // Attaching, when requested, happens below and then requires parent to be non-null.
    View root = inflater.inflate(R.layout.shortvideo_merge_video_media_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShortvideoMergeVideoMediaItemBinding bind(@NonNull View rootView) {
    // Look up each required view in turn; break out with the ID of the first missing one.
    int id;
    missingId: {
      // Lookups follow the field order, so if btn_action and tv_label were both absent, the
      // message would name btn_action.
      id = R.id.btn_action;
      TextView btnAction = rootView.findViewById(id);
      if (btnAction == null) {
        break missingId;
      }

      id = R.id.btn_delete;
      ImageView btnDelete = rootView.findViewById(id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.iv_background;
      ImageView ivBackground = rootView.findViewById(id);
      if (ivBackground == null) {
        break missingId;
      }

      id = R.id.iv_placeholder;
      // findViewById casts to the declared type. A view with this ID that is not a
      // RoundedImageView fails with ClassCastException rather than reaching the null check.
      RoundedImageView ivPlaceholder = rootView.findViewById(id);
      if (ivPlaceholder == null) {
        break missingId;
      }

      id = R.id.iv_placeholder_mask;
      ImageView ivPlaceholderMask = rootView.findViewById(id);
      if (ivPlaceholderMask == null) {
        break missingId;
      }

      id = R.id.iv_thumbnail;
      RoundedImageView ivThumbnail = rootView.findViewById(id);
      if (ivThumbnail == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView tvDesc = rootView.findViewById(id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_desc_tip;
      TextView tvDescTip = rootView.findViewById(id);
      if (tvDescTip == null) {
        break missingId;
      }

      id = R.id.tv_duration;
      TextView tvDuration = rootView.findViewById(id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tv_label;
      TextView tvLabel = rootView.findViewById(id);
      if (tvLabel == null) {
        break missingId;
      }

      // The root itself is cast to ConstraintLayout. Any other root type throws ClassCastException
      // here, after the child lookups have passed.
      return new ShortvideoMergeVideoMediaItemBinding((ConstraintLayout) rootView, btnAction,
          btnDelete, ivBackground, ivPlaceholder, ivPlaceholderMask, ivThumbnail, tvDesc, tvDescTip,
          tvDuration, tvLabel);
    }
    // id still holds the last ID assigned before the break, which is the missing view's ID.
    // getResourceName expands it to a readable package:id/name string.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
