/*
 * Routes a click to one of two static handlers by integer tag. Tag 0 calls
 * OrderDetailWebViewActivity.onBackClick and any other tag calls ImagePagerDialog.handleViewClick,
 * each with the stored target cast to that type.
 */
package com.alibaba.wireless.buyerorder.webView;

import android.view.View;

import com.alibaba.wireless.workbench.myali.mywidget.ImagePagerDialog;

public final class ViewClickRouter implements View.OnClickListener {
  public final int tag;
  public final Object target;

  public ViewClickRouter(int tag, Object target) {
    this.tag = tag;
    this.target = target;
  }

  @Override
  public final void onClick(View view) {
    int tag = this.tag;
    Object target = this.target;

    switch (tag) {
      case 0:
        // target must be of the type that matches the tag, or the cast throws ClassCastException.
        OrderDetailWebViewActivity.onBackClick((OrderDetailWebViewActivity) target, view);
        break;
      default:
        ImagePagerDialog.handleViewClick((ImagePagerDialog) target, view);
        break;
    }
  }
}
