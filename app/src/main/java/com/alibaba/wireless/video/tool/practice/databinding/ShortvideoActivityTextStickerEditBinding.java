/*
 * Gives typed access to the text-sticker edit screen: a bottom container with an input edit view,
 * a change-cover text, a sticker edit layer, a top action bar and a text edit container. Inflation
 * goes through bind, which checks five ids in order and throws on the first absent one. The text
 * edit container is not looked up by id. It is the root FrameLayout itself, so that field and
 * getRoot return the same object.
 */
package com.alibaba.wireless.video.tool.practice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.alibaba.wireless.R;
import com.alibaba.wireless.video.tool.practice.business.videocoveredit.StickerEditLayer;
import com.alibaba.wireless.video.tool.practice.business.videocoveredit.ui.view.TextStickerInputEditView;
import com.alibaba.wireless.video.tool.practice.business.videocoveredit.ui.view.TopActionBar;

public final class ShortvideoActivityTextStickerEditBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout bottomContainer;

  @NonNull
  public final TextStickerInputEditView bottomInputed;

  @NonNull
  public final TextView changeCoverBtn;

  @NonNull
  public final StickerEditLayer editLayer;

  @NonNull
  public final FrameLayout textEditContainer;

  @NonNull
  public final TopActionBar topActionBar;

  private ShortvideoActivityTextStickerEditBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout bottomContainer, @NonNull TextStickerInputEditView bottomInputed,
      @NonNull TextView changeCoverBtn, @NonNull StickerEditLayer editLayer,
      @NonNull FrameLayout textEditContainer, @NonNull TopActionBar topActionBar) {
    this.rootView = rootView;
    this.bottomContainer = bottomContainer;
    this.bottomInputed = bottomInputed;
    this.changeCoverBtn = changeCoverBtn;
    this.editLayer = editLayer;
    // textEditContainer is the same reference as rootView, so changes made through it apply to the
    // whole screen root, not to a nested child.
    this.textEditContainer = textEditContainer;
    this.topActionBar = topActionBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShortvideoActivityTextStickerEditBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShortvideoActivityTextStickerEditBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.shortvideo_activity_text_sticker_edit, parent, false);
    // If attachToParent is true and parent is null, this throws NullPointerException after
    // inflation has already happened.
    if(attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShortvideoActivityTextStickerEditBinding bind(@NonNull View rootView) {
    // Look up each required view; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.bottom_container;
      FrameLayout bottomContainer = rootView.findViewById(id);
      if (bottomContainer == null) {
        break missingId;
      }

      id = R.id.bottom_inputed;
      TextStickerInputEditView bottomInputed = rootView.findViewById(id);
      if (bottomInputed == null) {
        break missingId;
      }

      id = R.id.change_cover_btn;
      TextView changeCoverBtn = rootView.findViewById(id);
      if (changeCoverBtn == null) {
        break missingId;
      }

      id = R.id.edit_layer;
      StickerEditLayer editLayer = rootView.findViewById(id);
      if (editLayer == null) {
        break missingId;
      }

      // Uses the root directly with no lookup, so this entry can never trigger the missing-view
      // error. A root that is not a FrameLayout throws ClassCastException here, after edit_layer
      // has been found but before top_action_bar is checked.
      FrameLayout textEditContainer = (FrameLayout) rootView;

      id = R.id.top_action_bar;
      TopActionBar topActionBar = rootView.findViewById(id);
      if (topActionBar == null) {
        break missingId;
      }

      return new ShortvideoActivityTextStickerEditBinding((FrameLayout) rootView, bottomContainer,
          bottomInputed, changeCoverBtn, editLayer, textEditContainer, topActionBar);
    }
    // Example: if only top_action_bar is absent, the four earlier lookups succeed and id is left
    // at R.id.top_action_bar, so the message names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
