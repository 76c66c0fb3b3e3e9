/*
 * Binds the instruction footer layout, a FrameLayout root, to seven typed child references: two
 * ImageViews, two FrameLayouts, a TextView and two CardViews. Callers get a binding through
 * inflate, which inflates detached, attaches to the parent only when asked, and hands the root to
 * bind. bind resolves the seven ids in the order the fields are declared and stops at the first
 * absent one, throwing NullPointerException with its resource name. A returned binding therefore
 * always has every field set.
 */
package com.alibaba.wireless.video.tool.practice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.alibaba.wireless.R;

public final class ShortvideoInstructionFooterLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView btClose;

  @NonNull
  public final ImageView btOpen;

  @NonNull
  public final FrameLayout instructionLayout;

  @NonNull
  public final FrameLayout instructionOpenLayout;

  @NonNull
  public final TextView mediaDsc;

  @NonNull
  public final CardView mediaLayout;

  @NonNull
  public final CardView mediaOpenLayout;

  private ShortvideoInstructionFooterLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView btClose, @NonNull ImageView btOpen,
      @NonNull FrameLayout instructionLayout, @NonNull FrameLayout instructionOpenLayout,
      @NonNull TextView mediaDsc, @NonNull CardView mediaLayout,
      @NonNull CardView mediaOpenLayout) {
    this.rootView = rootView;
    this.btClose = btClose;
    this.btOpen = btOpen;
    this.instructionLayout = instructionLayout;
    this.instructionOpenLayout = instructionOpenLayout;
    this.mediaDsc = mediaDsc;
    this.mediaLayout = mediaLayout;
    this.mediaOpenLayout = mediaOpenLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShortvideoInstructionFooterLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating without a parent means the root's own layout width and height attributes are not
    // turned into layout params, so a caller that adds it to a container later must supply them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShortvideoInstructionFooterLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.shortvideo_instruction_footer_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShortvideoInstructionFooterLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      // Each step stores the id before looking it up, so after any break the variable already
      // names the view that was not found.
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

      id = R.id.instruction_layout;
      FrameLayout instructionLayout = rootView.findViewById(id);
      if (instructionLayout == null) {
        break missingId;
      }

      id = R.id.instruction_open_layout;
      FrameLayout instructionOpenLayout = rootView.findViewById(id);
      if (instructionOpenLayout == null) {
        break missingId;
      }

      id = R.id.media_dsc;
      TextView mediaDsc = rootView.findViewById(id);
      if (mediaDsc == null) {
        break missingId;
      }

      id = R.id.media_layout;
      CardView mediaLayout = rootView.findViewById(id);
      if (mediaLayout == null) {
        break missingId;
      }

      id = R.id.media_open_layout;
      CardView mediaOpenLayout = rootView.findViewById(id);
      if (mediaOpenLayout == null) {
        break missingId;
      }

      // The root cast happens only after all seven lookups. A wrong root type with all children
      // present throws ClassCastException, while a missing child is reported first.
      return new ShortvideoInstructionFooterLayoutBinding((FrameLayout) rootView, btClose, btOpen,
          instructionLayout, instructionOpenLayout, mediaDsc, mediaLayout, mediaOpenLayout);
    }
    // getResourceName turns the numeric id into its full resource name for the message; if the id
    // cannot be resolved it throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
