/*
 * Binds the instruction header layout, a FrameLayout root, to typed references for an
 * AutoScrollView, two ImageViews, a TextView and a LinearLayout. Both inflate overloads lead to
 * bind, which checks the five ids in a fixed order. It either builds the binding with every field
 * set or throws NullPointerException naming the first missing id.
 */
package com.alibaba.wireless.video.tool.practice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.alibaba.wireless.R;
import com.alibaba.wireless.video.tool.practice.common.view.AutoScrollView;

public final class ShortvideoInstructionHeaderLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AutoScrollView autoScrollView;

  @NonNull
  public final ImageView btClose;

  @NonNull
  public final ImageView btOpen;

  @NonNull
  public final TextView instructionContent;

  @NonNull
  public final LinearLayout instructionLayout;

  private ShortvideoInstructionHeaderLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull AutoScrollView autoScrollView, @NonNull ImageView btClose,
      @NonNull ImageView btOpen, @NonNull TextView instructionContent,
      @NonNull LinearLayout instructionLayout) {
    this.rootView = rootView;
    this.autoScrollView = autoScrollView;
    this.btClose = btClose;
    this.btOpen = btOpen;
    this.instructionContent = instructionContent;
    this.instructionLayout = instructionLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShortvideoInstructionHeaderLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShortvideoInstructionHeaderLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params while false defers attaching to the addView call below; a null
    // parent with attachToParent true throws there.
    View root = inflater.inflate(R.layout.shortvideo_instruction_header_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShortvideoInstructionHeaderLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      // autoScrollView is looked up first, so it is the id reported whenever it and any later view
      // are both missing.
      id = R.id.autoScrollView;
      AutoScrollView autoScrollView = rootView.findViewById(id);
      if (autoScrollView == null) {
        break missingId;
      }

      id = R.id.bt_close;
      ImageView btClose = rootView.findViewById(id);
      if (btClose == null) {
        break missingId;
      }

      id = R.id.bt_open;
      ImageView btOpen = rootView.findViewById(id);
      if (btOpen == null) {
        break missingId;
      }

      id = R.id.instruction_content;
      TextView instructionContent = rootView.findViewById(id);
      if (instructionContent == null) {
        break missingId;
      }

      // Here instruction_layout must be a LinearLayout, while the footer binding casts the same id
      // to a FrameLayout; each binding resolves it against its own layout.
      id = R.id.instruction_layout;
      LinearLayout instructionLayout = rootView.findViewById(id);
      if (instructionLayout == null) {
        break missingId;
      }

      // All five children were found; the root cast to FrameLayout is the last check and throws
      // ClassCastException for any other root type.
      return new ShortvideoInstructionHeaderLayoutBinding((FrameLayout) rootView, autoScrollView,
          btClose, btOpen, instructionContent, instructionLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
