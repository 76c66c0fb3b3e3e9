/*
 * Gives typed access to the eleven child views of the video picker screen under a RelativeLayout
 * root: two RecyclerViews, two RelativeLayout sections, a Button, two ImageViews and four
 * TextViews. inflate creates the tree from the layout resource and passes it to bind, which also
 * accepts a tree built elsewhere. bind checks the ids in alphabetical order, stopping at the first
 * one not found, and only then calls the constructor with all eleven references, so no public
 * field is ever null.
 */
package com.alibaba.wireless.video.tool.practice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.alibaba.wireless.R;

public final class ShortvideoActivityVideoPickerBinding implements ViewBinding {
  /**
   * Whatever view was passed to bind, returned by getRoot. The two RelativeLayout fields below are
   * obtained by id lookup instead.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView gvTaopaiPickedEmptyTextview;

  /**
   * The two RecyclerView fields are only looked up here; no adapter or layout manager is set on
   * them, so the caller must supply both.
   */
  @NonNull
  public final RecyclerView gvTaopaiPickedVideoRecycleview;

  @NonNull
  public final RelativeLayout gvTaopaiVideoChooseLayout;

  /**
   * Typed as Button, so the layout element with this id must be a Button or subclass. A mismatch
   * throws ClassCastException at the assignment in bind.
   */
  @NonNull
  public final Button gvTaopaiVideoNextstepTextview;

  @NonNull
  public final RecyclerView gvTaopaiVideoPickerVideos;

  @NonNull
  public final TextView gvTaopaiVideoTotalTimeTextview;

  @NonNull
  public final ImageView imgPickerBack;

  @NonNull
  public final ImageView imgPickerCamera;

  @NonNull
  public final RelativeLayout taopaiToolbarLayout;

  @NonNull
  public final TextView tvTaopaiVideoPickerVideoTip;

  @NonNull
  public final TextView tvTopbarText;

  private ShortvideoActivityVideoPickerBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView gvTaopaiPickedEmptyTextview,
      @NonNull RecyclerView gvTaopaiPickedVideoRecycleview,
      @NonNull RelativeLayout gvTaopaiVideoChooseLayout,
      @NonNull Button gvTaopaiVideoNextstepTextview,
      @NonNull RecyclerView gvTaopaiVideoPickerVideos,
      @NonNull TextView gvTaopaiVideoTotalTimeTextview, @NonNull ImageView imgPickerBack,
      @NonNull ImageView imgPickerCamera, @NonNull RelativeLayout taopaiToolbarLayout,
      @NonNull TextView tvTaopaiVideoPickerVideoTip, @NonNull TextView tvTopbarText) {
    this.rootView = rootView;
    this.gvTaopaiPickedEmptyTextview = gvTaopaiPickedEmptyTextview;
    this.gvTaopaiPickedVideoRecycleview = gvTaopaiPickedVideoRecycleview;
    this.gvTaopaiVideoChooseLayout = gvTaopaiVideoChooseLayout;
    this.gvTaopaiVideoNextstepTextview = gvTaopaiVideoNextstepTextview;
    this.gvTaopaiVideoPickerVideos = gvTaopaiVideoPickerVideos;
    this.gvTaopaiVideoTotalTimeTextview = gvTaopaiVideoTotalTimeTextview;
    this.imgPickerBack = imgPickerBack;
    this.imgPickerCamera = imgPickerCamera;
    this.taopaiToolbarLayout = taopaiToolbarLayout;
    this.tvTaopaiVideoPickerVideoTip = tvTaopaiVideoPickerVideoTip;
    this.tvTopbarText = tvTopbarText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShortvideoActivityVideoPickerBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Convenience overload with no parent and no attachment, so the root's XML layout attributes
    // are not applied until a container supplies params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShortvideoActivityVideoPickerBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout params; attachToRoot stays false and the tree is
    // added below by addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.shortvideo_activity_video_picker, parent, false);
    if(attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShortvideoActivityVideoPickerBinding bind(@NonNull View rootView) {
    // Look up each required view; the first missing one is reported by its id.
    int id;
    // Because lookups stop at the first failure, a layout missing both img_picker_back and
    // tv_topbar_text reports only img_picker_back, the earlier of the two.
    missingId: {
      id = R.id.gv_taopai_picked_empty_textview;
      TextView gvTaopaiPickedEmptyTextview = rootView.findViewById(id);
      if (gvTaopaiPickedEmptyTextview == null) {
        break missingId;
      }

      id = R.id.gv_taopai_picked_video_recycleview;
      RecyclerView gvTaopaiPickedVideoRecycleview = rootView.findViewById(id);
      if (gvTaopaiPickedVideoRecycleview == null) {
        break missingId;
      }

      id = R.id.gv_taopai_video_choose_layout;
      RelativeLayout gvTaopaiVideoChooseLayout = rootView.findViewById(id);
      if (gvTaopaiVideoChooseLayout == null) {
        break missingId;
      }

      id = R.id.gv_taopai_video_nextstep_textview;
      Button gvTaopaiVideoNextstepTextview = rootView.findViewById(id);
      if (gvTaopaiVideoNextstepTextview == null) {
        break missingId;
      }

      id = R.id.gv_taopai_video_picker_videos;
      RecyclerView gvTaopaiVideoPickerVideos = rootView.findViewById(id);
      if (gvTaopaiVideoPickerVideos == null) {
        break missingId;
      }

      id = R.id.gv_taopai_video_total_time_textview;
      TextView gvTaopaiVideoTotalTimeTextview = rootView.findViewById(id);
      if (gvTaopaiVideoTotalTimeTextview == null) {
        break missingId;
      }

      id = R.id.img_picker_back;
      ImageView imgPickerBack = rootView.findViewById(id);
      if (imgPickerBack == null) {
        break missingId;
      }

      id = R.id.img_picker_camera;
      ImageView imgPickerCamera = rootView.findViewById(id);
      if (imgPickerCamera == null) {
        break missingId;
      }

      id = R.id.taopai_toolbar_layout;
      RelativeLayout taopaiToolbarLayout = rootView.findViewById(id);
      if (taopaiToolbarLayout == null) {
        break missingId;
      }

      id = R.id.tv_taopai_video_picker_video_tip;
      TextView tvTaopaiVideoPickerVideoTip = rootView.findViewById(id);
      if (tvTaopaiVideoPickerVideoTip == null) {
        break missingId;
      }

      id = R.id.tv_topbar_text;
      TextView tvTopbarText = rootView.findViewById(id);
      if (tvTopbarText == null) {
        break missingId;
      }

      // All eleven references are non-null here. The cast requires a RelativeLayout root, so a
      // tree with another root type passes every lookup and then fails with ClassCastException.
      return new ShortvideoActivityVideoPickerBinding((RelativeLayout) rootView,
          gvTaopaiPickedEmptyTextview, gvTaopaiPickedVideoRecycleview, gvTaopaiVideoChooseLayout,
          gvTaopaiVideoNextstepTextview, gvTaopaiVideoPickerVideos, gvTaopaiVideoTotalTimeTextview,
          imgPickerBack, imgPickerCamera, taopaiToolbarLayout, tvTaopaiVideoPickerVideoTip,
          tvTopbarText);
    }
    // getResourceName turns the int id into its readable resource name for the message. It depends
    // on id having been set by the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
