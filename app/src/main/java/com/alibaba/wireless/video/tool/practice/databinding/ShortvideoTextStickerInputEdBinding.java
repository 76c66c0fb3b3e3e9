/*
 * Attaches the text sticker input layout to a parent the caller supplies and exposes its single
 * EditText through a typed field. The parent becomes the binding root. bind fails with a
 * NullPointerException if no input_ed view is found under it.
 */
package com.alibaba.wireless.video.tool.practice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.alibaba.wireless.R;

public final class ShortvideoTextStickerInputEdBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final EditText inputEd;

  private ShortvideoTextStickerInputEdBinding(@NonNull View rootView,
      @NonNull EditText inputEd) {
    this.rootView = rootView;
    this.inputEd = inputEd;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ShortvideoTextStickerInputEdBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checked up front because the layout can only be inflated by attaching it to parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.shortvideo_text_sticker_input_ed, parent);
    // bind searches from parent, so input_ed is found wherever it sits in parent's subtree.
    return bind(parent);
  }

  @NonNull
  public static ShortvideoTextStickerInputEdBinding bind(@NonNull View rootView) {
    // Look up the required view; break out with its ID if it is missing.
    int id;
    missingId: {
      id = R.id.input_ed;
      EditText inputEd = rootView.findViewById(id);
      if (inputEd == null) {
        break missingId;
      }

      return new ShortvideoTextStickerInputEdBinding(rootView, inputEd);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
