package com.alibaba.wireless.whitepage.uploader;

import android.app.Application;
import android.graphics.Bitmap;
import android.util.Log;

import com.alibaba.wireless.util.AppUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Keeps the screenshots of white-screen cases: a local copy for debugging, and the upload to the
 * file service. No upload leaves the device in this build, so an upload always ends as failed.
 */
public class WhiteScreenshotUploader {
    private static final String TAG = "WhiteScreenshotUploader";
    private static final String TEMP_DIR = "white_screenshot";

    public interface UploadCallback {
        void onFinish(boolean isSucceed, String url, String msg);
    }

    /** Writes the screenshot as a PNG into the cache folder "white_screenshot" (debug builds). */
    public static void saveTempSnapshot(Bitmap bitmap) {
        Application application = AppUtil.getApplication();
        if (bitmap == null || bitmap.isRecycled() || application == null) {
            return;
        }
        File dir = new File(application.getCacheDir(), TEMP_DIR);
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        File file = new File(dir, "snapshot_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Log.e(TAG, "save temp snapshot failed: " + e.getMessage());
        }
    }

    /** Answers the callback at once: the screenshot is not sent, so there is no url. */
    public static void uploadScreenshot(String bizType, String fileName, Bitmap bitmap, UploadCallback callback) {
        if (callback != null) {
            callback.onFinish(false, null, "upload not sent: no network");
        }
    }
}
