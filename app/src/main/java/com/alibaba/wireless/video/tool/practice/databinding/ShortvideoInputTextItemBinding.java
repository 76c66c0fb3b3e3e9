/*
 * Binds the text item layout, a FrameLayout root with one TextView, to a typed textContentV field.
 * The inflate overloads create the view detached, attach it to the parent only on request, and
 * pass it to bind. bind finds text_content_v or throws NullPointerException naming that id.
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

public final class ShortvideoInputTextItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView textContentV;

  private ShortvideoInputTextItemBinding(@NonNull FrameLayout rootView,
      @NonNull TextView textContentV) {
    this.rootView = rootView;
    this.textContentV = textContentV;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShortvideoInputTextItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShortvideoInputTextItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent together with false lets the inflater build the root's layout params from the
    // parent without attaching it yet.
    View root = inflater.inflate(R.layout.shortvideo_input_text_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShortvideoInputTextItemBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.text_content_v;
      TextView textContentV = rootView.findViewById(id);
      if (textContentV == null) {
        break missingId;
      }

      // bind also accepts a view inflated elsewhere, provided it is a FrameLayout containing
      // text_content_v; otherwise the check above or this cast throws.
      return new ShortvideoInputTextItemBinding((FrameLayout) rootView, textContentV);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
