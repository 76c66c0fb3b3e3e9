/*
 * Binds the crop-ratio panel layout, with a FrameLayout as root, to typed references of its
 * coverRuleTip LinearLayout and its ratioContainer RecyclerView. Both inflate overloads inflate
 * the layout detached and then hand the root to bind. bind finds each required child by id and
 * either builds the binding or throws, naming the first id it could not find.
 */
package com.alibaba.wireless.video.tool.practice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.alibaba.wireless.R;

public final class ShortvideoImageCropRatioCollectPanelBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout coverRuleTip;

  @NonNull
  public final RecyclerView ratioContainer;

  private ShortvideoImageCropRatioCollectPanelBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout coverRuleTip, @NonNull RecyclerView ratioContainer) {
    this.rootView = rootView;
    this.coverRuleTip = coverRuleTip;
    this.ratioContainer = ratioContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShortvideoImageCropRatioCollectPanelBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is returned
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShortvideoImageCropRatioCollectPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.shortvideo_image_crop_ratio_collect_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShortvideoImageCropRatioCollectPanelBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      // Children are checked in this order, so when both are missing the exception names
      // cover_rule_tip.
      id = R.id.cover_rule_tip;
      LinearLayout coverRuleTip = rootView.findViewById(id);
      if (coverRuleTip == null) {
        break missingId;
      }

      id = R.id.ratio_container;
      RecyclerView ratioContainer = rootView.findViewById(id);
      if (ratioContainer == null) {
        break missingId;
      }

      // The root must be a FrameLayout; any other root type makes this cast throw
      // ClassCastException instead of the missing-view error.
      return new ShortvideoImageCropRatioCollectPanelBinding((FrameLayout) rootView, coverRuleTip,
          ratioContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
