/*
 * Gives typed access to the views of the developer-config settings layout: two radio buttons,
 * their radio group, a back icon and a confirm text. Both inflate overloads funnel into bind,
 * which also serves view trees inflated elsewhere. bind fetches the five children in a fixed order
 * and either builds the binding or throws.
 */
package com.alibaba.wireless.video.tool.practice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.alibaba.wireless.R;

public final class SettingsDevelopConfigLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioButton ch1;

  @NonNull
  public final RadioButton ch2;

  @NonNull
  public final RadioGroup envRgroup;

  @NonNull
  public final ImageView iconBack;

  @NonNull
  public final TextView tvConfirm;

  private SettingsDevelopConfigLayoutBinding(@NonNull LinearLayout rootView, @NonNull RadioButton ch1,
      @NonNull RadioButton ch2, @NonNull RadioGroup envRgroup, @NonNull ImageView iconBack,
      @NonNull TextView tvConfirm) {
    this.rootView = rootView;
    this.ch1 = ch1;
    this.ch2 = ch2;
    this.envRgroup = envRgroup;
    this.iconBack = iconBack;
    this.tvConfirm = tvConfirm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsDevelopConfigLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsDevelopConfigLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params suited to the
    // parent without adding the view. Adding happens separately below, so parent must be non-null
    // whenever attachToParent is true, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.settings_develop_config_layout, parent, false);
    if(attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsDevelopConfigLayoutBinding bind(@NonNull View rootView) {
    // Look up each required view; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.ch1;
      RadioButton ch1 = rootView.findViewById(id);
      if (ch1 == null) {
        break missingId;
      }

      id = R.id.ch2;
      RadioButton ch2 = rootView.findViewById(id);
      if (ch2 == null) {
        break missingId;
      }

      id = R.id.env_rgroup;
      RadioGroup envRgroup = rootView.findViewById(id);
      if (envRgroup == null) {
        break missingId;
      }

      id = R.id.icon_back;
      ImageView iconBack = rootView.findViewById(id);
      if (iconBack == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = rootView.findViewById(id);
      if (tvConfirm == null) {
        break missingId;
      }

      // All five lookups succeeded here. The cast still requires the root to be a LinearLayout, so
      // a tree with another root type passes every lookup and then fails with ClassCastException
      // instead of the missing-view error.
      return new SettingsDevelopConfigLayoutBinding((LinearLayout) rootView, ch1, ch2, envRgroup,
          iconBack, tvConfirm);
    }
    // id still holds the last id tried, because the lookup stops at the first failure. If ch1 and
    // tv_confirm are both absent, only ch1 is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
