/*
 * Wraps the web view screen's layout, whose root is a LinearLayout, in typed fields for the
 * progress bar, back button, back button container, content container and title. inflate creates
 * the layout without attaching it, then optionally adds it to a parent; bind looks each required
 * child up by id. A missing child makes bind throw a NullPointerException that names the first
 * absent id.
 */
package com.alibaba.wireless.video.tool.practice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.alibaba.wireless.R;

public final class WebviewLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final ImageView webviewBack;

  @NonNull
  public final FrameLayout webviewBackContainer;

  @NonNull
  public final FrameLayout webviewContainer;

  @NonNull
  public final TextView webviewTitle;

  private WebviewLayoutBinding(@NonNull LinearLayout rootView, @NonNull ProgressBar progress,
      @NonNull ImageView webviewBack, @NonNull FrameLayout webviewBackContainer,
      @NonNull FrameLayout webviewContainer, @NonNull TextView webviewTitle) {
    this.rootView = rootView;
    this.progress = progress;
    this.webviewBack = webviewBack;
    this.webviewBackContainer = webviewBackContainer;
    this.webviewContainer = webviewContainer;
    this.webviewTitle = webviewTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebviewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WebviewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false for attaching, so the parent only supplies layout params. Attaching is done
    // separately below so that bind receives the inflated root rather than the parent.
    View root = inflater.inflate(R.layout.webview_layout, parent, false);
    if (attachToParent) {
      // The parent must be non-null whenever attachToParent is true, since it is used directly
      // here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebviewLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Labeled block: the lookups run in a fixed order (progress, back, back container, content
    // container, title). The first null breaks out with id set to that view's id; if all succeed,
    // the method returns from inside.
    missingId: {
      id = R.id.progress;
      ProgressBar progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.webview_back;
      ImageView webviewBack = rootView.findViewById(id);
      if (webviewBack == null) {
        break missingId;
      }

      id = R.id.webview_back_container;
      FrameLayout webviewBackContainer = rootView.findViewById(id);
      if (webviewBackContainer == null) {
        break missingId;
      }

      id = R.id.webview_container;
      FrameLayout webviewContainer = rootView.findViewById(id);
      if (webviewContainer == null) {
        break missingId;
      }

      id = R.id.webview_title;
      TextView webviewTitle = rootView.findViewById(id);
      if (webviewTitle == null) {
        break missingId;
      }

      // The cast requires the bound view to be a LinearLayout; any other root type throws
      // ClassCastException instead of the missing-id error.
      return new WebviewLayoutBinding((LinearLayout) rootView, progress, webviewBack,
          webviewBackContainer, webviewContainer, webviewTitle);
    }
    // Resolves the failing id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
