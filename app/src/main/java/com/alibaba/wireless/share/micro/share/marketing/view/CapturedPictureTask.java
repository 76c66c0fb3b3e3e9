/*
 * Draws the captured Picture into a bitmap with captureWebView, saves it with ScreenshotSaver, and
 * posts a TaggedText holding the saved result and the send flag on the default EventBus.
 */
package com.alibaba.wireless.share.micro.share.marketing.view;

import android.graphics.Bitmap;
import android.graphics.Picture;

import com.alibaba.wireless.util.ScreenshotSaver;

import de.greenrobot.event.EventBus;

import app.surgeon.model.TaggedText;

public final class CapturedPictureTask implements Runnable {
  public final Picture picture;
  public final CaptureAndSendTask captureTask;

  public CapturedPictureTask(CaptureAndSendTask task, Picture picture) {
    this.captureTask = task;
    this.picture = picture;
  }

  public void run() {
    Bitmap bitmap;
    bitmap = this.captureTask.view.captureWebView(this.picture);
    EventBus.getDefault().post(new TaggedText(ScreenshotSaver.saveScreenshot(bitmap), this.captureTask.send));
    // Recycled only after saving, because a recycled bitmap can no longer be read.
    bitmap.recycle();
  }
}
