/*
 * Binds the category item layout by inflating it straight into a caller-supplied parent and then
 * treating that parent as the binding's root. There is no single-argument inflate, and bind
 * accepts any View type because the root is never cast.
 */
package com.alibaba.wireless.video.tool.practice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.alibaba.wireless.R;

public final class ShortvideoInputTextCategoryItemBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView categoryItem;

  private ShortvideoInputTextCategoryItemBinding(@NonNull View rootView,
      @NonNull TextView categoryItem) {
    this.rootView = rootView;
    this.categoryItem = categoryItem;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ShortvideoInputTextCategoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      // The @NonNull annotation is not enforced at runtime, so this explicit check throws a
      // NullPointerException with the message parent before any inflation.
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.shortvideo_input_text_category_item, parent);
    // Because the inflater attached the layout to parent, the lookup runs on parent, and getRoot
    // returns that parent rather than a view from the layout.
    return bind(parent);
  }

  @NonNull
  public static ShortvideoInputTextCategoryItemBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.category_item;
      TextView categoryItem = rootView.findViewById(id);
      if (categoryItem == null) {
        break missingId;
      }

      return new ShortvideoInputTextCategoryItemBinding(rootView, categoryItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
