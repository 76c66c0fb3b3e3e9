/*
 * Binds the sticker edit layer, whose GPU image view and label group are added straight into a
 * parent the caller supplies. Only the two-argument inflate exists because the layout is always
 * attached to a parent, and that parent becomes the binding root. bind then finds gpu_image and
 * label_group, in that order, anywhere under that root.
 */
package com.alibaba.wireless.video.tool.practice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.alibaba.wireless.R;
import com.taobao.taopai.business.image.edit.tag.LabelGroup;
import com.taobao.taopai.business.image.edit.view.FeatureGPUImageView;

public final class ShortvideoStickerEditLayerBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final FeatureGPUImageView gpuImage;

  @NonNull
  public final LabelGroup labelGroup;

  private ShortvideoStickerEditLayerBinding(@NonNull View rootView,
      @NonNull FeatureGPUImageView gpuImage, @NonNull LabelGroup labelGroup) {
    this.rootView = rootView;
    this.gpuImage = gpuImage;
    this.labelGroup = labelGroup;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ShortvideoStickerEditLayerBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A parent is required because the layout is always attached, and the parent is the root that
    // bind searches.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.shortvideo_sticker_edit_layer, parent);
    // bind receives parent, not the inflated view. So its lookups run over parent's whole subtree,
    // including views that were there before.
    return bind(parent);
  }

  @NonNull
  public static ShortvideoStickerEditLayerBinding bind(@NonNull View rootView) {
    // Look up each required view in turn; break out with the ID of the first missing one.
    int id;
    missingId: {
      id = R.id.gpu_image;
      FeatureGPUImageView gpuImage = rootView.findViewById(id);
      if (gpuImage == null) {
        break missingId;
      }

      id = R.id.label_group;
      LabelGroup labelGroup = rootView.findViewById(id);
      if (labelGroup == null) {
        break missingId;
      }

      return new ShortvideoStickerEditLayerBinding(rootView, gpuImage, labelGroup);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
