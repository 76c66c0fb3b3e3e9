/*
 * Runs on the main handler after captureAndSend's delay. Unless the host activity is finishing, it
 * captures the template web view as a Picture, shows the page icon again and passes the picture to
 * a CapturedPictureTask through TaskExecutor2.
 */
package com.alibaba.wireless.share.micro.share.marketing.view;

import android.graphics.Picture;

import com.alibaba.android.split.core.splitinstall.WebViewEventHelper;

import logging.TaskExecutor2;

public final class CaptureAndSendTask implements Runnable {
  public final MarketingTemplateView view;

  public final boolean send;

  public CaptureAndSendTask(MarketingTemplateView view, boolean send) {
    this.view = view;
    this.send = send;
  }

  public void run() {
    MarketingTemplateView templateView = this.view;
    if (templateView.getAttachActivity().isFinishing())
      return;
    Picture picture = this.view.mWebView.capturePicture();
    // Fired only after capturePicture, so the icon hidden by captureAndSend stays out of the
    // picture.
    WebViewEventHelper.fireEvent(this.view.mWebView, "wgSingleTpl.showIcon", null);
    TaskExecutor2.execute(new CapturedPictureTask(this, picture));
  }
}
