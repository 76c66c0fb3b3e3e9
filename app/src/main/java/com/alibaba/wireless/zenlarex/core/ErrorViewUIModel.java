/*
 * Extends WVUIModel with one lazily built AliWebErrorViewV2. Its refresh button reloads the hosted
 * view, hides the error page and shows the loading view after a delay. loadErrorPage installs this
 * error view before the base class shows it. The click handler casts view to WVUCWebView, so the
 * view passed to the constructor must be one.
 */
package com.alibaba.wireless.zenlarex.core;

import android.content.Context;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.webview.WVUIModel;
import android.view.View;

import com.alibaba.wireless.zenlarex.web.AliWebErrorViewV2;

public final class ErrorViewUIModel extends WVUIModel {

  public final Context context;
  public final View view;
  public AliWebErrorViewV2 errorView;

  public ErrorViewUIModel(Context context, View view) {
    super(context, view);
    this.context = context;
    this.view = view;
  }

  /**
   * Creates the error view and its click listener only once. Later calls return the same instance
   * after calling its getView.
   */
  public AliWebErrorViewV2 getErrorView() {
    if (errorView == null) {
      AliWebErrorViewV2 errorView = new AliWebErrorViewV2(context);
      View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          ((WVUCWebView) view).reload();
          hideErrorPage();
          showLoadingViewDelay();
        }
      };
      errorView.refreshClickListener = listener;
      this.errorView = errorView;
    }
    errorView.getView();
    return errorView;
  }

  /**
   * Sets the error view before calling the base method, so the base class displays the custom
   * view.
   */
  @Override
  public void loadErrorPage() {
    setErrorView(getErrorView().getView());
    super.loadErrorPage();
  }
}
