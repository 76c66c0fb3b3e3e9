/*
 * Binds the script header item layout, exposing a nested photo container, a camera icon, a rounded
 * header image and three text views for price, camera title and unit. Callers get an instance from
 * either inflate method or from bind on an existing root, and all three end in bind. bind looks up
 * six IDs in declaration order and throws on the first absent one, so no instance exists with a
 * null field.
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

public final class ShortvideoSmartScriptHeaderItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout layoutPhoto;

  @NonNull
  public final ImageView shortvideoCameraIcon;

  @NonNull
  public final RoundedImageView shortvideoSmartHeaderImg;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvShortvideoCameraTitle;

  @NonNull
  public final TextView tvUnit;

  /**
   * Private, so the only way in is bind, after every lookup has returned a view.
   */
  private ShortvideoSmartScriptHeaderItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout layoutPhoto, @NonNull ImageView shortvideoCameraIcon,
      @NonNull RoundedImageView shortvideoSmartHeaderImg, @NonNull TextView tvPrice,
      @NonNull TextView tvShortvideoCameraTitle, @NonNull TextView tvUnit) {
    this.rootView = rootView;
    this.layoutPhoto = layoutPhoto;
    this.shortvideoCameraIcon = shortvideoCameraIcon;
    this.shortvideoSmartHeaderImg = shortvideoSmartHeaderImg;
    this.tvPrice = tvPrice;
    this.tvShortvideoCameraTitle = tvShortvideoCameraTitle;
    this.tvUnit = tvUnit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShortvideoSmartScriptHeaderItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShortvideoSmartScriptHeaderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but without attaching lets the root use parent's layout parameters.
    // When attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.shortvideo_smart_script_header_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShortvideoSmartScriptHeaderItemBinding bind(@NonNull View rootView) {
    // Look up each required view in turn; break out with the ID of the first missing one.
    int id;
    missingId: {
      id = R.id.layout_photo;
      // layout_photo is itself a ConstraintLayout. findViewById also searches below the root, so
      // it can be any descendant, not only a direct child.
      ConstraintLayout layoutPhoto = rootView.findViewById(id);
      if (layoutPhoto == null) {
        break missingId;
      }

      id = R.id.shortvideo_camera_icon;
      ImageView shortvideoCameraIcon = rootView.findViewById(id);
      if (shortvideoCameraIcon == null) {
        break missingId;
      }

      id = R.id.shortvideo_smart_header_img;
      // If the view with this ID is some other ImageView type, the typed assignment throws
      // ClassCastException instead of reaching the null check.
      RoundedImageView shortvideoSmartHeaderImg = rootView.findViewById(id);
      if (shortvideoSmartHeaderImg == null) {
        break missingId;
      }

      id = R.id.tv_price;
      TextView tvPrice = rootView.findViewById(id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tv_shortvideo_camera_title;
      TextView tvShortvideoCameraTitle = rootView.findViewById(id);
      if (tvShortvideoCameraTitle == null) {
        break missingId;
      }

      id = R.id.tv_unit;
      TextView tvUnit = rootView.findViewById(id);
      if (tvUnit == null) {
        break missingId;
      }

      return new ShortvideoSmartScriptHeaderItemBinding((ConstraintLayout) rootView, layoutPhoto,
          shortvideoCameraIcon, shortvideoSmartHeaderImg, tvPrice, tvShortvideoCameraTitle, tvUnit);
    }
    // getResourceName expands the failing ID into its full resource name for the message, for
    // example tv_unit when the first five views were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
