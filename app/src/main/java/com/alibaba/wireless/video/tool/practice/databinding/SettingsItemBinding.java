/*
 * Gives typed access to one settings row: a title text, a description text and a next icon under a
 * LinearLayout root. inflate creates the tree and hands it to bind. bind fetches the three
 * children by id and passes them to the private constructor, so an instance always holds all
 * three.
 */
package com.alibaba.wireless.video.tool.practice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.alibaba.wireless.R;

public final class SettingsItemBinding implements ViewBinding {
  /**
   * The same object that was passed to bind; getRoot returns it, and the three public fields point
   * at views found inside it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView settingsItemDescri;

  @NonNull
  public final ImageView settingsItemNext;

  @NonNull
  public final TextView settingsItemTitle;

  private SettingsItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView settingsItemDescri, @NonNull ImageView settingsItemNext,
      @NonNull TextView settingsItemTitle) {
    this.rootView = rootView;
    this.settingsItemDescri = settingsItemDescri;
    this.settingsItemNext = settingsItemNext;
    this.settingsItemTitle = settingsItemTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflater has nothing to derive layout params from, so the root's layout
    // attributes from the XML are not applied until a container supplies params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.settings_item, parent, false);
    if(attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsItemBinding bind(@NonNull View rootView) {
    // Look up each required view; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.settings_item_descri;
      TextView settingsItemDescri = rootView.findViewById(id);
      if (settingsItemDescri == null) {
        break missingId;
      }

      id = R.id.settings_item_next;
      ImageView settingsItemNext = rootView.findViewById(id);
      if (settingsItemNext == null) {
        break missingId;
      }

      id = R.id.settings_item_title;
      TextView settingsItemTitle = rootView.findViewById(id);
      if (settingsItemTitle == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; any other root type throws ClassCastException after
      // all three lookups succeed.
      return new SettingsItemBinding((LinearLayout) rootView, settingsItemDescri, settingsItemNext,
          settingsItemTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full resource name from getResourceName, so a row missing its title
    // names the settings_item_title entry.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
