/*
 * Binds the text input panel layout to typed fields for its category TabLayout, two LinearLayouts,
 * an EditText and a CommonViewPager. The layout is inflated straight into a required parent, which
 * then serves as root, so getRoot returns the caller's own container. bind checks the five ids in
 * a fixed order and throws NullPointerException naming the first one that is absent. A binding is
 * built only when all five resolve, so its fields are never null.
 */
package com.alibaba.wireless.video.tool.practice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.alibaba.wireless.R;
import com.alibaba.wireless.video.tool.practice.common.ui.CommonViewPager;
import com.google.android.material.tabs.TabLayout;

public final class ShortvideoInputTextPanelLayoutBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TabLayout categoryTab;

  @NonNull
  public final LinearLayout containerLy;

  @NonNull
  public final EditText inputEd;

  @NonNull
  public final CommonViewPager inputTextPager;

  @NonNull
  public final LinearLayout panelContainer;

  private ShortvideoInputTextPanelLayoutBinding(@NonNull View rootView,
      @NonNull TabLayout categoryTab, @NonNull LinearLayout containerLy, @NonNull EditText inputEd,
      @NonNull CommonViewPager inputTextPager, @NonNull LinearLayout panelContainer) {
    this.rootView = rootView;
    this.categoryTab = categoryTab;
    this.containerLy = containerLy;
    this.inputEd = inputEd;
    this.inputTextPager = inputTextPager;
    this.panelContainer = panelContainer;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ShortvideoInputTextPanelLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      // Fails with the message parent before any inflation happens, so a null container never
      // reaches the inflater.
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the layout to parent, which is why no attach flag is
    // offered and the lookups below search parent itself.
    inflater.inflate(R.layout.shortvideo_input_text_panel_layout, parent);
    return bind(parent);
  }

  @NonNull
  public static ShortvideoInputTextPanelLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      // Example: if input_ed were missing, category_tab and container_ly resolve first, id becomes
      // R.id.input_ed, the block exits, and the message names input_ed. The later pager and panel
      // ids are never looked up.
      id = R.id.category_tab;
      TabLayout categoryTab = rootView.findViewById(id);
      if (categoryTab == null) {
        break missingId;
      }

      id = R.id.container_ly;
      LinearLayout containerLy = rootView.findViewById(id);
      if (containerLy == null) {
        break missingId;
      }

      id = R.id.input_ed;
      EditText inputEd = rootView.findViewById(id);
      if (inputEd == null) {
        break missingId;
      }

      id = R.id.input_text_pager;
      CommonViewPager inputTextPager = rootView.findViewById(id);
      if (inputTextPager == null) {
        break missingId;
      }

      id = R.id.panel_container;
      LinearLayout panelContainer = rootView.findViewById(id);
      if (panelContainer == null) {
        break missingId;
      }

      return new ShortvideoInputTextPanelLayoutBinding(rootView, categoryTab, containerLy, inputEd,
          inputTextPager, panelContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
