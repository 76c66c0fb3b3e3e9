/*
 * Takes a screenshot of the current top activity and uploads a small copy of it. The window is
 * copied with PixelCopy into a bitmap the size of the screen. If the copy succeeds, the callback
 * scales it down to one tenth, frees the full-size bitmap and hands the small one to FileUploader.
 * The upload result is only logged. condition() makes the card apply only on API 26 and later. All
 * the work happens in dumpAndUpload; dump returns nothing.
 */
package com.alibaba.wireless.twist.internal;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Build;
import android.view.PixelCopy;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.fileuploader.FileUploadListener;
import com.alibaba.wireless.fileuploader.FileUploader;
import com.alibaba.wireless.twist.TwistedFate;
import com.alibaba.wireless.twist.cards.TFAbsCard;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.taobao.application.common.ApmManager;

import java.util.Map;

public class TFScreenshotCard extends TFAbsCard {
    
    @Override
    public void dumpAndUpload(Map<String, String> params) {
        final Activity topActivity = ApmManager.getTopActivity();
        if (null != topActivity) {
            // The bitmap is sized to the whole screen in pixels. RGB_565 uses two bytes per pixel,
            // so a 1080x2400 screen needs about 5 MB before scaling.
            final Bitmap originScreenshot = Bitmap.createBitmap(DisplayUtil.getScreenWidth(), 
                    DisplayUtil.getScreenHeight(), Bitmap.Config.RGB_565);
            try {
                // PixelCopy finishes asynchronously and calls the listener on the handler given as
                // the last argument. originScreenshot must stay alive until that callback has
                // scaled it.
                PixelCopy.request(topActivity.getWindow(), originScreenshot, new PixelCopy.OnPixelCopyFinishedListener() {
                    @Override
                    public void onPixelCopyFinished(int i) {
                        if (PixelCopy.SUCCESS == i) {
                            // The scaled result is a separate bitmap, so the full-size original
                            // can be recycled straight after.
                            Bitmap screenshot = scaleBitmap(originScreenshot);
                            originScreenshot.recycle();
                            Log.d("TFScreenshotCard", "scaled screenshot finished");
                            FileUploader.upload((Application) TwistedFate.getContext(),
                                    screenshot, "1688_screenshot", "TF_screenshot_card_upload_test1", new FileUploadListener() {
                                @Override
                                public void onStart() {
                                }

                                @Override
                                public void onSucceed(String uri) {
                                    Log.d("TFScreenshotCard", "screenshot upload success: " + uri);
                                }

                                @Override
                                public void onFailed(String s) {
                                    Log.e("TFScreenshotCard", "screenshot upload failed: " + s);
                                }

                                @Override
                                public void onCanceled() {

                                }

                                @Override
                                public void onProgress(int i) {

                                }
                            });
                        }
                    }
                }, Handler_.getInstance(false));
            } catch (Exception e) {
                // If the request throws, no callback will use the bitmap, so its memory is
                // released here.
                originScreenshot.recycle();
                e.printStackTrace();
            }
        } else {
            Log.d("TFScreenshotCard", "topActivity is null");
        }
    }

    @Override
    protected boolean condition() {
        // PixelCopy.request with a Window arrived in API 26, so on older systems the card does not
        // apply.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    @Override
    public String name() {
        return "screenshot";
    }

    private Bitmap scaleBitmap(Bitmap origin) {
        Matrix scaleMatrix = new Matrix();
        // Both axes are scaled to 10%, so a 1080x2400 capture becomes 108x240. Filtering is on
        // (the last argument is true) to smooth the downscale.
        scaleMatrix.setScale(0.1f, 0.1f);
        return Bitmap.createBitmap(origin, 0, 0, origin.getWidth(), origin.getHeight(), scaleMatrix, true);
    }

    @Override
    public String dump(Map<String, String> params) {
        // Returns null because this card produces output only through its upload.
        return null;
    }
}
