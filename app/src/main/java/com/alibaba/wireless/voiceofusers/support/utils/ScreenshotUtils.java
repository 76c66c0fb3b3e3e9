/*
 * Captures the current activity's content view as a bitmap. A background task then shrinks it to a
 * JPEG, writes it to a fixed file under the app's external files directory and reports the file or
 * an error code through a callback posted to the main thread. A shared AtomicBoolean lets only one
 * capture start at a time. It is cleared when capture fails before the background task, or when
 * that task finishes. compressScreenshot, getScreenshotPath and saveBytes form the background
 * pipeline. The remaining static methods read and write three string values in one private
 * preferences file.
 */
package com.alibaba.wireless.voiceofusers.support.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.view.View;

import com.alibaba.wireless.util.Handler_;
import com.google.gson.internal.a_2;

import logging.TaskExecutor2;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ScreenshotUtils {
    /**
     * Shared across all callers; guards against overlapping screenshots and is cleared on capture
     * failure or in the background task's finally block.
     */
    public static final AtomicBoolean sCapturing = new AtomicBoolean(false);

    /**
     * While another capture is marked running, returns at once without calling either callback
     * method; otherwise marks one as running before doing any work.
     */
    public static void takeScreenshot(Activity activity, final OnScreenshotCallback callback) {
        if (sCapturing.get()) {
            // 截图中
            return;
        }
        else {
            sCapturing.set(true);
        }
        final Context context = activity.getApplication();
        // Wraps the caller's callback so every result, including the immediate -20 failure raised
        // on this thread, is posted through Handler_.getMainHandler() instead of being delivered
        // on the calling or background thread.
        OnScreenshotCallback tempCallback = new OnScreenshotCallback() {
            @Override
            public void onScreenshot(final File file) {
                Handler_.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onScreenshot(file);
                    }
                });
            }

            @Override
            public void onScreenshotFaild(final int code, final String message) {
                Handler_.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onScreenshotFaild(code, message);
                    }
                });
            }
        };

        final OnScreenshotCallback mainThreadCallback = tempCallback;

        a_2.b("1、开始截屏");

        Bitmap webviewBmp = null;
        if (activity.getWindow() != null) {
            // If the window or the android.R.id.content view is missing, webviewBmp stays null and
            // the -20 failure below follows.
            View decorView = activity.getWindow().findViewById(android.R.id.content);
            if (decorView != null) {
                try {
                    decorView.setDrawingCacheEnabled(true);
                    decorView.buildDrawingCache();
                    Bitmap bmap = decorView.getDrawingCache();
                    Rect frame = new Rect();
                    // 取可见区域的顶部偏移，裁掉其上方的部分
                    decorView.getWindowVisibleDisplayFrame(frame);
                    int[] location = new int[2];
                    decorView.getLocationOnScreen(location);
                    int contentTop = Math.max(0, frame.top - location[1]);
                    int width = bmap.getWidth();
                    int visibleHeight = bmap.getHeight();
                    // Drops the part of the view above the visible frame top; e.g. a 1080x1920
                    // view drawn from the screen's top under a 60 px status bar gives a 1080x1860
                    // bitmap, and a view that starts below the status bar is kept whole.
                    webviewBmp = Bitmap.createBitmap(bmap, 0, contentTop, width, visibleHeight - contentTop);
                }
                catch (Throwable ignore) {
                    // Any failure while drawing or cropping lands here, for example a null drawing
                    // cache making bmap.getWidth() throw, and leaves webviewBmp null.
                    a_2.d(ScreenshotUtils.class, ignore);
                }
                finally {
                    // Runs whether or not cropping succeeded, turning the drawing cache off and
                    // releasing it.
                    decorView.setDrawingCacheEnabled(false);
                    decorView.destroyDrawingCache();
                }
            }
        }
        final Bitmap capturedBitmap = webviewBmp;
        // This return skips the background task, so sCapturing is cleared here instead.
        if (capturedBitmap == null) {
            sCapturing.set(false);
            mainThreadCallback.onScreenshotFaild(-20, "截图失败");
            a_2.e("FeedbackMgr_screenshot", "截屏失败(-20)");
            return;
        }
        else {
            a_2.b("截屏成功，width = " + webviewBmp.getWidth() + " height = " + webviewBmp.getHeight());
        }
        a_2.b("2、压缩图片，压缩前尺寸 : " + capturedBitmap.getWidth() + "x" + capturedBitmap.getHeight());

        // Compression and disk work run off the calling thread; the task uses only the final
        // locals capturedBitmap, context and mainThreadCallback.
        TaskExecutor2.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    byte[] screenshotData = compressScreenshot(capturedBitmap);
                    String screenshotPath = getScreenshotPath(context);
                    File screenshotFile = new File(screenshotPath);
                    // The path is fixed, so a previous screenshot is deleted first; otherwise the
                    // parent directory is created if missing so the write can open the file.
                    if (screenshotFile.exists()) {
                        screenshotFile.delete();
                    }
                    else {
                        if (!screenshotFile.getParentFile().exists()) {
                            screenshotFile.getParentFile().mkdirs();
                        }
                    }
                    a_2.b("3、截屏保存到文件，path = " + screenshotPath);
                    // saveBytes reports failure as false rather than throwing, which maps to code
                    // -21.
                    boolean ret = saveBytes(screenshotPath, screenshotData);
                    if (ret) {
                        a_2.b("4、截屏成功");
                        mainThreadCallback.onScreenshot(new File(screenshotPath));
                    }
                    else {
                        a_2.e("FeedbackMgr_screenshot", "截屏失败(-21)");
                        mainThreadCallback.onScreenshotFaild(-21, "截屏失败(-21)");
                    }
                } catch(SecurityException e) {
                    a_2.d(ScreenshotUtils.class, e);
                    mainThreadCallback.onScreenshotFaild(-11, "缺失sd卡权限");
                }
                catch(Throwable ignore) {
                    a_2.d(ScreenshotUtils.class, ignore);
                    mainThreadCallback.onScreenshotFaild(-10, "截屏失败");
                }
                finally {
                    // Clears the busy flag after success and after each failure inside the task,
                    // so a later takeScreenshot call can start.
                    sCapturing.set(false);
                }
            }
        });
    }

    /**
     * 图片压缩方案
     * Step1: 尺寸压缩。 压缩到最大 长不超过1024, 宽不超过768
     * Step2: 大于300K时质量压缩(压缩到原来的90%、80%...)
     */
    public static byte[] compressScreenshot(Bitmap bitmap) {
        // bos always holds the most recent encoding, so result at the end matches keepData from
        // whichever step ran last; every encoding is JPEG, so transparency is not kept.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();

        // The first pass at quality 100 gives the starting size and the bytes that are decoded
        // again below.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
        byte[] keepData = bos.toByteArray();
        a_2.b(String.format("原图片大小%sK", String.valueOf(keepData.length / 1024)));
        // Bounds are decoded first with inJustDecodeBounds to fill outHeight and outWidth.
        if (keepData.length > 768) {
            BitmapFactory.Options optionsNormal = new BitmapFactory.Options();
            optionsNormal.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(keepData, 0, keepData.length, optionsNormal);
            optionsNormal.inJustDecodeBounds = false;
            int heightNormal = optionsNormal.outHeight;
            int widthNormal = optionsNormal.outWidth;

            int inSampleSize = 1;
            // An image no taller than 1024 and no wider than 768 keeps inSampleSize 1 and is not
            // decoded again. Otherwise the sample size starts from the short side's ratio to 1024
            // or 768 and then grows until the sampled pixel count is at most 2048*768 = 1572864.
            // E.g. for 1080x1920, round(1080/768) = 1, but 2073600 pixels exceed the cap, so it
            // rises to 2, giving 518400 pixels and a 540x960 decode.
            if (heightNormal > 1024 || widthNormal > 768) {
                if (widthNormal > heightNormal) {
                    inSampleSize = Math.round((float) heightNormal / (float) 1024);
                } else {
                    inSampleSize = Math.round((float) widthNormal / (float) 768);
                }
                float totalPixels = widthNormal * heightNormal;
                float totalReqPixelsCap = 2048 * 768;
                // A rounded start of 0 is lifted by this loop; e.g. 1000x500 gives round(500/1024)
                // = 0, dividing by 0 yields Infinity, which exceeds the cap, so the size becomes
                // 1.
                while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
                    inSampleSize++;
                }
            }
            if (inSampleSize > 1)

            {
                optionsNormal.inSampleSize = inSampleSize;
                bitmap = BitmapFactory.decodeByteArray(keepData, 0, keepData.length, optionsNormal);

                a_2.b(String.format("压缩图片至大小：%d*%d", bitmap.getWidth(), bitmap.getHeight()));

                bos.reset();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                keepData = bos.toByteArray();
            }
            // Reset so the quality-step decode below reads the already downsized JPEG at its full
            // size.
            optionsNormal.inSampleSize = 1;
            // 大于300Kb的按照质量来压缩
            if (keepData.length > 300 * 1024) {
                bitmap = BitmapFactory.decodeByteArray(keepData, 0, keepData.length, optionsNormal);
                bitmap = BitmapFactory.decodeByteArray(keepData, 0, keepData.length, optionsNormal);
                bos.reset();
                // Quality starts at 90 and drops by 10 until the output is at most 300 KB (307200
                // bytes). Each step recompresses the same decoded bitmap, not the previous JPEG.
                int cur = 90;
                a_2.b(String.format("质量压缩图片至原来的百分之%d", cur));
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bos);

                keepData = bos.toByteArray();
                while (keepData.length > 300 * 1024) {
                    bos.reset();
                    cur -= 10;
                    a_2.b(String.format("质量压缩图片至原来的百分之%d", cur));
                    bitmap.compress(Bitmap.CompressFormat.JPEG, cur, bos);

                    keepData = bos.toByteArray();
                }
            }
        }
        byte[] result = bos.toByteArray();
        try {
            bos.close();
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
        a_2.e("FeedbackMgr_screenshot", String.format("压缩后图片大小%sK", String.valueOf(result.length / 1024)));
        return result;
    }

    /**
     * 通过Context来获取存放截图的文件地址
     */
    public static String getScreenshotPath(Context context) {
        return android.taobao.windvane.jsbridge.api.a_2.b(new StringBuilder()
                .append(context.getExternalFilesDir("voiceofusers")), File.separator, "voiceofusers.jpg");
    }

    /**
     * 保存数据到文件
     */
    public static boolean saveBytes(String path, byte[] data) {
        FileOutputStream fos = null;
        try {
            // FileOutputStream truncates an existing file. Any Throwable from opening or writing
            // yields false, and errors from close are ignored.
            fos = new FileOutputStream(path);
            fos.write(data);
            fos.flush();
            return true;
        } catch (Throwable e) {
            return false;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception ignored) {
                }
            }
        }
    }


    /**
     * 获取保存的工号
     */
    public static String getOwnerEmployeeId(Context context) {
        // A key that was never set reads as an empty string; all six getters and setters use the
        // same private preferences file.
        SharedPreferences sharedPreferences = context.getSharedPreferences("alibaba_voiceofusers_ui", Context.MODE_PRIVATE);
        return sharedPreferences.getString("com.alibaba.wireless.voiceofusers.PicEditActivity.OwnerEmployeeId", "");
    }

    public static String getProjectId(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("alibaba_voiceofusers_ui", Context.MODE_PRIVATE);
        return sharedPreferences.getString("com.alibaba.wireless.voiceofusers.PicEditActivity.projectId", "");
    }

    public static String getEmployeeId(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("alibaba_voiceofusers_ui", Context.MODE_PRIVATE);
        return sharedPreferences.getString("com.alibaba.wireless.voiceofusers.PicEditActivity.EmployeeId", "");
    }

    /**
     * 保存工号
     */
    public static void setEmployeeId(Context context, String employeeId) {
        // apply() updates the in-memory preferences at once and writes to disk asynchronously, so
        // nothing reports whether the write succeeded.
        context.getSharedPreferences("alibaba_voiceofusers_ui", Context.MODE_PRIVATE).edit()
                .putString("com.alibaba.wireless.voiceofusers.PicEditActivity.EmployeeId", employeeId).apply();
    }

    public static void setOwnerEmployeeId(Context context, String ownerEmployeeId) {
        context.getSharedPreferences("alibaba_voiceofusers_ui", Context.MODE_PRIVATE).edit()
                .putString("com.alibaba.wireless.voiceofusers.PicEditActivity.OwnerEmployeeId", ownerEmployeeId).apply();
    }

    public static void setProjectId(Context context, String projectId) {
        context.getSharedPreferences("alibaba_voiceofusers_ui", Context.MODE_PRIVATE).edit()
                .putString("com.alibaba.wireless.voiceofusers.PicEditActivity.projectId", projectId).apply();
    }

    /**
     * In takeScreenshot both methods run on the main thread; failure codes are -20 for no bitmap,
     * -21 for a failed save, -11 for a SecurityException and -10 for any other error.
     */
    public interface OnScreenshotCallback {
        void onScreenshot(File file);
        void onScreenshotFaild(int code, String message);
    }
}
