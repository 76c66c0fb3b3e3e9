/*
 * Wraps the torch layout's image view and tips view in typed fields. It either inflates the layout
 * straight into a parent or looks the views up under an existing root. inflate always attaches to
 * the parent and then binds the parent itself, so the parent becomes the binding's root. bind
 * fails with a NullPointerException that names the first required id it cannot find.
 */
package com.alibaba.wireless.video.tool.practice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.alibaba.wireless.R;

import java.util.Objects;

public final class TorchLayoutBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView torchImageView;

  @NonNull
  public final TextView torchTipsView;

  private TorchLayoutBinding(@NonNull View rootView, @NonNull ImageView torchImageView,
      @NonNull TextView torchTipsView) {
    this.rootView = rootView;
    this.torchImageView = torchImageView;
    this.torchTipsView = torchTipsView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static TorchLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parent is required because the layout is attached to it and the parent, not a new view,
    // becomes the root.
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate attaches the inflated views to the parent, so bind can find them by
    // searching under the parent.
    inflater.inflate(R.layout.torch_layout, parent);
    return bind(parent);
  }

  @NonNull
  public static TorchLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Labeled block: each failed lookup breaks out with id still holding the id that failed. The
    // success path returns from inside the block, so the code after it runs only for a missing
    // view.
    missingId: {
      id = R.id.torch_image_view;
      ImageView torchImageView = rootView.findViewById(id);
      if (torchImageView == null) {
        break missingId;
      }

      id = R.id.torch_tips_view;
      TextView torchTipsView = rootView.findViewById(id);
      if (torchTipsView == null) {
        break missingId;
      }

      return new TorchLayoutBinding(rootView, torchImageView, torchTipsView);
    }
    // Turns the failing numeric id into its resource name, so the exception message names the view
    // rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
