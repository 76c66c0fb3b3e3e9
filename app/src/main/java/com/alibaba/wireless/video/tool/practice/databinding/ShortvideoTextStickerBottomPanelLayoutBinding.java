/*
 * Binds the text sticker bottom panel, a tab strip and a CommonViewPager added into a parent the
 * caller supplies, which then serves as the binding root. inflate attaches the layout to parent
 * and passes parent to bind. bind finds bottom_tab and then text_sticker_pager, and throws a
 * NullPointerException naming the first one missing.
 */
package com.alibaba.wireless.video.tool.practice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.alibaba.wireless.R;
import com.alibaba.wireless.video.tool.practice.common.ui.CommonViewPager;
import com.google.android.material.tabs.TabLayout;

public final class ShortvideoTextStickerBottomPanelLayoutBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TabLayout bottomTab;

  @NonNull
  public final CommonViewPager textStickerPager;

  private ShortvideoTextStickerBottomPanelLayoutBinding(@NonNull View rootView,
      @NonNull TabLayout bottomTab, @NonNull CommonViewPager textStickerPager) {
    this.rootView = rootView;
    this.bottomTab = bottomTab;
    this.textStickerPager = textStickerPager;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ShortvideoTextStickerBottomPanelLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to parent at once, so there is no
    // detached variant of this layout.
    inflater.inflate(R.layout.shortvideo_text_sticker_bottom_panel_layout, parent);
    // Searching from parent means any existing child of parent with a matching ID is also a
    // candidate for the lookups.
    return bind(parent);
  }

  @NonNull
  public static ShortvideoTextStickerBottomPanelLayoutBinding bind(@NonNull View rootView) {
    // Look up each required view in turn; break out with the ID of the first missing one.
    int id;
    missingId: {
      id = R.id.bottom_tab;
      TabLayout bottomTab = rootView.findViewById(id);
      if (bottomTab == null) {
        break missingId;
      }

      id = R.id.text_sticker_pager;
      // A view with this ID that is not a CommonViewPager throws ClassCastException at this
      // assignment.
      CommonViewPager textStickerPager = rootView.findViewById(id);
      if (textStickerPager == null) {
        break missingId;
      }

      return new ShortvideoTextStickerBottomPanelLayoutBinding(rootView, bottomTab,
          textStickerPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
