/*
 * Rendering helpers that capture the screen as bitmaps, shrink them and save them. A capture from
 * captureBitmapByActivity or getBitmapFromView goes into saveBitmap. There it is optionally scaled
 * down by zoomBitmap, then written either to a timestamped file in the app cache or into the
 * system image store, and the resulting path or URI string is returned. A process-wide atomic
 * counter hands out render ids. Debug-flag and first-page checks complete the set.
 */
package com.alibaba.triver.triver_render.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.kit.api.utils.TRiverUtils;
import com.alibaba.wireless.belrevia.Dog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

public class RenderUtils {

    private static final String TAG = "RenderUtils";

    /**
     * Starts at 1 and is only incremented, so the first id handed out is 2.
     */
    private static AtomicInteger renderIdCounter = new AtomicInteger(1);

    static {
        Dog.watch(332, "com.taobao.android:triver_render");
    }

    /**
     * addAndGet makes concurrent callers each receive a distinct, increasing value within the
     * process until the int wraps.
     */
    public static int createRenderId() {
        return renderIdCounter.addAndGet(1);
    }

    public static Bitmap captureBitmapByActivity(Activity activity) {
        // Turns on the decor view's drawing cache and returns that cache. Unlike
        // getBitmapFromView, it does not destroy an earlier cache first, so a cache that was
        // already built is returned as it is.
        activity.getWindow().getDecorView().setDrawingCacheEnabled(true);
        return activity.getWindow().getDecorView().getDrawingCache();
    }

    public static Bitmap captureBitmapByView(View view) {
        return getBitmapFromView(view);
    }

    /**
     * A null bitmap fails with RuntimeException. When needLimit is set, the image is scaled before
     * saving. The cache path honours type and quality and returns an absolute file path, or null
     * if writing failed. The album path ignores type and quality and returns whatever string the
     * media store returns.
     */
    public static String saveBitmap(Bitmap bitmap, Context context, boolean saveToAlbum, int quality,
                                    long maxWidth, long maxHeight, String type, boolean needLimit) throws IOException {

        if (bitmap == null) {
            throw new RuntimeException("bitmap is null");
        }
        if (needLimit) {
            bitmap = zoomBitmap(bitmap, maxWidth, maxHeight);
        }

        if (!saveToAlbum) {
            String path = saveBitmapToCache(context, bitmap, type, quality);
            RVLogger.d(TAG, "saveBitmapToCache to " + path);

            return path;
        }
        return writeToDefaultPathAndShowInAlbum(bitmap, context);
    }

    @SuppressLint("WrongThread")
    public static Bitmap getBitmapFromView(View v) {
        // Destroying the cache before building it again makes the returned bitmap reflect the
        // view's current content rather than an earlier drawing.
        v.setDrawingCacheEnabled(true);
        v.destroyDrawingCache();
        v.buildDrawingCache();
        return v.getDrawingCache();
    }

    /**
     * zoom bitmap
     *
     * @param bitmap    the bitmap to be zoomed
     * @param maxWidth  the maximum width allowed
     * @param maxHeight the max height allowed
     * @return the new bitmap
     */
    public static Bitmap zoomBitmap(Bitmap bitmap, long maxWidth, long maxHeight) {
        // The longer side is checked against maxWidth and the shorter against maxHeight, whatever
        // the orientation. The smaller of the two ratios becomes the scale, so both limits hold
        // and the aspect ratio is kept. Example: 2000x1000 with limits 1000 and 800 gives ratios
        // 0.5 and 0.8, so the scale is 0.5 and the result is 1000x500.
        if (bitmap == null) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();

        int longer = w > h ? w : h;
        int shorter = w > h ? h : w;
        // An image already within the limits is returned as the same object, without a copy.
        if (longer <= maxWidth && shorter <= maxHeight) {
            return bitmap;
        }

        float scaleMax = maxWidth / (float) longer;
        float scaleMin = maxHeight / (float) shorter;
        float scale = scaleMax < scaleMin ? scaleMax : scaleMin;

        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);

        // 得到新的图片
        return Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
    }

    private static String writeToDefaultPathAndShowInAlbum(Bitmap bitmap, Context context) throws IOException {
        // The timestamped name is passed as the image title and the description is left empty.
        String path = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, generateFileName(), "");
        RVLogger.d(TAG, "writeToDefaultPathAndShowInAlbum: " + path);
        return path;
    }

    private static String generateFileName() {
        // Locale.US keeps the digits ASCII in every device locale. The name changes only once per
        // second, so two saves in the same second get the same title.
        String dateStr = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US).format(new Date());
        return "TRIVER_" + dateStr + ".jpg";
    }

    private static void notifyNewMedia(Uri uri, Context context) {
        // Asks the media scanner to index the given URI so that it shows up in gallery apps.
        Intent broadcastIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        broadcastIntent.setData(uri);
        context.sendBroadcast(broadcastIntent);
    }

    private static void saveBitmapToPath(Context context, Bitmap bitmap, Uri uri) throws IOException {

        ParcelFileDescriptor pfd = null;
        FileOutputStream fos = null;
        try {
            // Writes a full-quality JPEG through a descriptor opened in write mode. Failures while
            // opening or compressing are logged rather than thrown, but failures while flushing or
            // closing still reach the caller as IOException.
            pfd = context.getContentResolver().openFileDescriptor(uri, "w");
            fos = new FileOutputStream(pfd.getFileDescriptor());
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        } catch (Throwable e) {
            RVLogger.w(Log.getStackTraceString(e));
        } finally {
            if (fos != null) {
                fos.flush();
                fos.close();
            }
            if (pfd != null) {
                pfd.close();
            }
        }
    }

    private static String saveBitmapToCache(Context context, Bitmap bitmap, String type, int quality) throws IOException {
        long currentTimeMillis = System.currentTimeMillis();
        File cacheDir = context.getCacheDir();
        // The name is built from the millisecond clock and has no extension, so two saves in the
        // same millisecond write to the same file.
        String absoluteFilePath = cacheDir.getAbsolutePath() + File.separator + "triver_image_" + currentTimeMillis;
        File file = new File(absoluteFilePath);
        Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
        // Only the exact lowercase "png" selects PNG. Every other value, including null, is saved
        // as JPEG.
        if ("png".equals(type)) {
            format = Bitmap.CompressFormat.PNG;
        }
        OutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(file);
            bitmap.compress(format, quality, outputStream);
        } catch (Exception e) {
            // The return in the catch still runs the finally block first, so the stream is closed
            // before null is returned.
            return null;
        } finally {
            if (outputStream != null) {
                outputStream.close();
            }
        }
        return file.getAbsolutePath();
    }

    private static boolean checkSavePlan(Context context) {
        // True only below KitKat and when write-external-storage permission is granted to the
        // caller or this app.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT
                && context.checkCallingOrSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE")
                == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isDebug(Context context) {
        boolean isDebugable = false;
        try {
            ApplicationInfo info = context.getApplicationInfo();
            // Reads FLAG_DEBUGGABLE from the application info, and stays false if that lookup
            // throws.
            isDebugable = (0 != (info.flags & ApplicationInfo.FLAG_DEBUGGABLE));
        } catch (Exception e) {
            RVLogger.w(Log.getStackTraceString(e));
        }
        return isDebugable;
    }

    public static boolean isFirstPage(Page page) {
        // && binds tighter than ||, so a page counts when it cannot go back and it is either the
        // start page or both the first tab and the home page.
        return !TRiverUtils.canGoBack(page)
                    && (TRiverUtils.isStartPage(page) || TRiverUtils.isFirstTab(page) && TRiverUtils.isHomePage(page));
    }

}
