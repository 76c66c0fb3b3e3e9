/*
 * Turns local image and video sources into cache files of bounded size: it copies content URIs
 * into disk cache files, builds video thumbnails, and downsamples or re-encodes images to fit
 * screen-derived dimensions or a byte limit. decodePath is the main image entry point. It reads
 * bounds into the caller's options, then calls either getThumailFile (screen-sized thumbnail) or
 * compressOriginFile (keeps resolution but caps bytes). Both helpers pick a starting sample size
 * through computeSampleSize and step it upward until the result fits. Outputs are named by
 * MD5Util's digest of the source inside per-kind cache directories, so an existing destination is
 * reused instead of rebuilt. The static synchronized methods share one class-wide lock, so
 * copyImage, copyVideo and decodePath never run at the same time.
 */
package com.taobao.message.kit.util;

import params.JsonParams;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import androidx.annotation.WorkerThread;

import com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics;

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ThumbnailUtils {
    /**
     * Results of getType; the mime checks in getThumailFile and compressOriginFile compare
     * lower-case strings from ImageUtil, not these constants.
     */
    public static final String GIF = "GIF";
    public static final String JPG = "JPG";
    public static final String PNG = "PNG";
    private static final String TAG = "ThumbnailUtils";
    private static final int UNCONSTRAINED = -1;
    /**
     * Pixel caps on the thumbnail's bounds, applied in calculateThumailSize after the half-screen
     * limits.
     */
    private static final int maxServerHeight = 4096;
    private static final int maxServerWidth = 4096;
    /**
     * Pixel floor for the thumbnail's short side; the density-scaled minScreenWidth wins when it
     * is larger.
     */
    private static final int minServerWidth = 60;
    /**
     * Read once at class load and never updated, so later rotation or display changes are not
     * reflected.
     */
    private static final int screenWidth;
    private static final int screenHeight;
    private static final int minScreenWidth;

    static {
        screenWidth = DisplayMetrics.getwidthPixels(Resources.getSystem().getDisplayMetrics());
        // Height minus 32dp; at density 3 on a 2400 px tall screen this is 2400 - 96 = 2304.
        screenHeight = (int) (DisplayMetrics.getheightPixels(Resources.getSystem().getDisplayMetrics()) - (32 * Resources.getSystem().getDisplayMetrics().density));
        // 60dp in pixels, e.g. 180 at density 3.
        minScreenWidth = (int) (Resources.getSystem().getDisplayMetrics().density * 60);
    }

    /**
     * The short limit is the larger of 60dp and 60 px. The width limit is half the screen width,
     * capped at 4096; the height limit is half the screen height, capped at 4096 and kept at least
     * the width limit. Neither limit falls below the short limit. On a 1080x2304 screen at density
     * 3 this gives 180, 540 and 1152, so a 4000x3000 image becomes {540, 405}.
     */
    public static int[] calculateThumailSize(int outWidth, int outHeight) {
        int min = Math.max(minScreenWidth, minServerWidth);
        int max = Math.max(min, Math.min(screenWidth / 2, maxServerWidth));
        return calculateScaleSize(outHeight, outWidth, Math.max(max, Math.max(min, Math.min(screenHeight / 2, maxServerHeight))), max, min);
    }

    /**
     * Skips null and logs any Throwable from close instead of propagating it, so it can run in
     * finally blocks without masking the primary result.
     */
    public static void closeSliently(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Throwable th) {
                MessageLog.e(TAG, th, new Object[0]);
            }
        }
    }

    /**
     * Decodes at a sample size large enough that the longer side is at most 1280 and the height at
     * most 960, falling back to the largest sample tried. Returns null when the file is missing,
     * its header is unreadable, or every attempt fails.
     */
    private static Bitmap compressFileToBitmap(String filePath, int reqWidth, int reqHeight) {
        if (filePath == null) {
            return null;
        }
        // For a 1080x2304 request this gives min side 1080 and a pixel budget of 2,488,320.
        int minSideLength = Math.min(reqWidth, reqHeight);
        int maxNumOfPixels = reqWidth * reqHeight;
        if (!JsonParams.isFileExist(filePath)) {
            MessageLog.w(TAG, "compressFileToBitmap file not exist");
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // First pass reads only dimensions; a failed header leaves outWidth or outHeight at -1,
        // which the next check treats as undecodable.
        options.inJustDecodeBounds = true;
        try {
            BitmapFactory.decodeFile(filePath, options);
        } catch (Exception e) {
            MessageLog.w(TAG, e, new Object[0]);
            return null;
        } catch (Throwable th) {
            MessageLog.w(TAG, th, new Object[0]);
            return null;
        }
        if (options.mCancel || options.outWidth == -1 || options.outHeight == -1) {
            return null;
        }
        int sampleSize = computeSampleSize(options, minSideLength, maxNumOfPixels);
        // Tries samples up to at least 20; if the computed start already exceeds 20, the loop runs
        // just once at that size.
        int maxSampleSize = Math.max(sampleSize, 20);
        // Each iteration first re-reads bounds at the candidate sample size and decodes pixels
        // only once they fit.
        options.inJustDecodeBounds = true;
        options.inDither = false;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        for (; sampleSize <= maxSampleSize; sampleSize++) {
            try {
                options.inSampleSize = sampleSize;
                BitmapFactory.decodeFile(filePath, options);
                int outWidth = options.outWidth;
                int outHeight = options.outHeight;
                // outWidth becomes the longer side while outHeight stays the height, so a portrait
                // image must have height at most 960.
                if (outWidth <= outHeight) {
                    outWidth = outHeight;
                }
                // For 4000x3000 with a 1080x2304 request the loop starts at sample 4; bounds of
                // 1000x750 pass, so the real decode happens on the first iteration. The last
                // sample decodes regardless of size.
                if ((outWidth <= 1280 && outHeight <= 960) || sampleSize >= maxSampleSize) {
                    options.inJustDecodeBounds = false;
                    return BitmapFactory.decodeFile(filePath, options);
                }
            } catch (OutOfMemoryError e) {
                MessageLog.w(TAG, e, new Object[0]);
            } catch (Exception e) {
                MessageLog.w(TAG, e, new Object[0]);
            } catch (Throwable th) {
                MessageLog.w(TAG, th, new Object[0]);
            }
        }
        return null;
    }

    /**
     * Re-encodes srcPath into destPath, raising the sample size until the pixel count is under 2 *
     * maxSize and the written file is under maxSize bytes. Returns srcPath for GIFs, an empty
     * destPath, or when no sample up to 20 works. Returns destPath when it already exists or a
     * write fits, and null only when the source bounds cannot be read.
     */
    public static String compressOriginFile(String srcPath, String destPath, BitmapFactory.Options options, long maxSize) {
        String mimeType = ImageUtil.getMimeType(options);
        if (android.text.TextUtils.equals(mimeType, "gif")) {
            return srcPath;
        }
        if (android.text.TextUtils.isEmpty(destPath)) {
            return srcPath;
        }
        if (JsonParams.isFileExist(destPath)) {
            return destPath;
        }
        FileOutputStream fileOutputStream = null;
        try {
            BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
            decodeOptions.inSampleSize = 1;
            decodeOptions.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(srcPath, decodeOptions);
            if (decodeOptions.mCancel || decodeOptions.outWidth == -1 || decodeOptions.outHeight == -1) {
                return null;
            }
            // The pixel budget is twice the byte limit. With maxSize 1,000,000, a 4000x3000 source
            // (12,000,000 px) gives ceil(sqrt(6)) = 3, rounded to sample 4, whose 1000x750 bounds
            // pass.
            long maxPixels = 2 * maxSize;
            int sampleSize = computeSampleSize(decodeOptions, maxPixels);
            decodeOptions.inJustDecodeBounds = true;
            decodeOptions.inDither = false;
            decodeOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
            for (; sampleSize <= 20; sampleSize++) {
                try {
                    decodeOptions.inSampleSize = sampleSize;
                    BitmapFactory.decodeFile(srcPath, decodeOptions);
                    // Only dimensions are decoded here, so a sample that is still too large is
                    // skipped without allocating a bitmap.
                    if (decodeOptions.outHeight * decodeOptions.outWidth >= maxPixels) {
                        continue;
                    }
                    decodeOptions.inJustDecodeBounds = false;
                    Bitmap bitmap = BitmapFactory.decodeFile(srcPath, decodeOptions);
                    if (bitmap == null) {
                        continue;
                    }
                    // A stream left open by an earlier, rejected attempt is closed before destPath
                    // is reopened and truncated.
                    closeSliently(fileOutputStream);
                    fileOutputStream = new FileOutputStream(destPath);
                    // Encodes at quality 100 in either format; other mime strings write nothing.
                    if (android.text.TextUtils.equals(mimeType, "jpg")) {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                    } else if (android.text.TextUtils.equals(mimeType, "png")) {
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                    }
                    bitmap.recycle();
                    File file = new File(destPath);
                    // An encoded file at or over the byte limit is deleted, and the next, smaller
                    // sample is tried.
                    if (file.length() >= maxSize) {
                        file.delete();
                        continue;
                    }
                } catch (OutOfMemoryError e) {
                    MessageLog.w(TAG, e, new Object[0]);
                    continue;
                } catch (Exception e) {
                    MessageLog.w(TAG, e, new Object[0]);
                    continue;
                } catch (Throwable th) {
                    MessageLog.w(TAG, th, new Object[0]);
                    continue;
                }
                // Reached only after a write that fit, so the stream was opened in this iteration
                // and is non-null.
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                }
                return destPath;
            }
            // Every sample through 20 was rejected, so the caller keeps the source file.
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                }
            }
            return srcPath;
        } catch (Throwable th) {
            try {
                MessageLog.w(TAG, th, new Object[0]);
            } finally {
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
        return srcPath;
    }

    /**
     * Smallest factor whose square brings width*height down to maxNumOfPixels; -1 means no pixel
     * limit and yields 1.
     */
    private static int computeInitialSampleSize(BitmapFactory.Options options, long maxNumOfPixels) {
        double width = options.outWidth;
        double height = options.outHeight;
        return maxNumOfPixels == -1 ? 1 : (int) Math.ceil(Math.sqrt((width * height) / maxNumOfPixels));
    }

    /**
     * Rounds the initial factor up: to a power of two when it is 8 or less, otherwise to a
     * multiple of 8. So 3 becomes 4, 6 becomes 8 and 10 becomes 16.
     */
    public static int computeSampleSize(BitmapFactory.Options options, long maxNumOfPixels) {
        int computeInitialSampleSize = computeInitialSampleSize(options, maxNumOfPixels);
        int sampleSize;
        if (computeInitialSampleSize <= 8) {
            // smallest power of two not below the initial size
            sampleSize = 1;
            while (sampleSize < computeInitialSampleSize) {
                sampleSize <<= 1;
            }
        } else {
            // Adding 7 before integer division rounds up to the next multiple of 8: 16 stays 16
            // and 17 becomes 24.
            sampleSize = 8 * ((computeInitialSampleSize + 7) / 8);
        }
        return sampleSize;
    }

    /**
     * lowerBound keeps the pixel count within maxNumOfPixels. upperBound is the largest factor
     * that keeps both sides at least minSideLength, or 128 when that is unconstrained. The pixel
     * bound wins when the two conflict; otherwise the side bound is returned whenever a side
     * length is given.
     */
    private static int computeInitialSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        double width = options.outWidth;
        double height = options.outHeight;
        int lowerBound = maxNumOfPixels == -1 ? 1 : (int) Math.ceil(Math.sqrt((width * height) / maxNumOfPixels));
        int upperBound;
        if (minSideLength == -1) {
            upperBound = 128;
        } else {
            double side = minSideLength;
            upperBound = (int) Math.min(Math.floor(width / side), Math.floor(height / side));
        }
        // For 4000x3000 with min side 1080 and budget 2,488,320, lower is 3 and upper is min(3, 2)
        // = 2, so 3 is returned.
        if (upperBound < lowerBound) {
            return lowerBound;
        }
        if (maxNumOfPixels == -1 && minSideLength == -1) {
            return 1;
        }
        if (minSideLength == -1) {
            return lowerBound;
        }
        return upperBound;
    }

    /**
     * Applies the same rounding as the single-limit overload to the two-limit initial factor.
     */
    public static int computeSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        int computeInitialSampleSize = computeInitialSampleSize(options, minSideLength, maxNumOfPixels);
        int sampleSize;
        if (computeInitialSampleSize <= 8) {
            // smallest power of two not below the initial size
            sampleSize = 1;
            while (sampleSize < computeInitialSampleSize) {
                sampleSize <<= 1;
            }
        } else {
            sampleSize = 8 * ((computeInitialSampleSize + 7) / 8);
        }
        return sampleSize;
    }

    /**
     * Makes a source readable as a local file. An existing readable path is returned as is;
     * otherwise the stream is copied into the image cache directory under MD5Util's digest of the
     * source, and that path is returned. On failure the source string comes back unchanged.
     */
    public synchronized static String copyImage(String sourceUri) {
        if (TextUtils.isEmpty(sourceUri)) {
            return sourceUri;
        }
        File file = new File(sourceUri);
        if (file.exists() && file.canRead() && file.length() >= 0) {
            return sourceUri;
        }
        // Naming by digest lets a later call for the same source reuse the copy; only a non-empty
        // file counts as a hit.
        File cacheDir = new File(FileUtil.getDiskCacheDir(Env.getApplication(), "image"));
        String md5 = MD5Util.getInstance().getMD5String(sourceUri);
        File cacheFile = new File(cacheDir, md5);
        if (cacheFile.exists() && cacheFile.length() > 0) {
            return cacheFile.getAbsolutePath();
        }

        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            Uri uri = Uri.parse(sourceUri);
            String id = uri.getQueryParameter("id");
            // For the image scheme, the id query parameter is appended to the external images
            // collection; any other scheme is opened as given.
            if (TextUtils.equals(uri.getScheme(), "image")) {
                uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
            }
            inputStream = Env.getApplication().getContentResolver().openInputStream(uri);
            outputStream = new FileOutputStream(cacheFile);
            byte[] buffer = new byte[1024];
            int len;
            while ((len = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, len);
            }
            MessageLog.e(TAG, "image写入完成");
            return cacheFile.getAbsolutePath();
        } catch (Exception e) {
            MessageLog.e(TAG, e, new Object[0]);
            // Removes the partial copy so a later call does not take a truncated file as a cache
            // hit.
            cacheFile.delete();
        } finally {
            // Both streams are closed on every path, including after the successful return.
            closeSliently(inputStream);
            closeSliently(outputStream);
        }
        return sourceUri;
    }

    /**
     * Same flow as copyImage, but with the video cache directory and the external video
     * collection.
     */
    public synchronized static String copyVideo(String sourceUri) {
        if (TextUtils.isEmpty(sourceUri)) {
            return sourceUri;
        }
        File file = new File(sourceUri);
        if (file.exists() && file.canRead() && file.length() >= 0) {
            return sourceUri;
        }
        File cacheDir = new File(FileUtil.getDiskCacheDir(Env.getApplication(), "video"));
        String md5 = MD5Util.getInstance().getMD5String(sourceUri);
        File cacheFile = new File(cacheDir, md5);
        if (cacheFile.exists() && cacheFile.length() > 0) {
            return cacheFile.getAbsolutePath();
        }

        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            Uri uri = Uri.parse(sourceUri);
            String id = uri.getQueryParameter("id");
            if (TextUtils.equals(uri.getScheme(), "video")) {
                uri = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id);
            }
            inputStream = Env.getApplication().getContentResolver().openInputStream(uri);
            outputStream = new FileOutputStream(cacheFile);
            byte[] buffer = new byte[1024];
            int len;
            while ((len = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, len);
            }
            MessageLog.e(TAG, "video写入完成");
            return cacheFile.getAbsolutePath();
        } catch (Exception e) {
            MessageLog.e(TAG, e, new Object[0]);
            cacheFile.delete();
        } finally {
            closeSliently(inputStream);
            closeSliently(outputStream);
        }
        return sourceUri;
    }

    /**
     * Builds a PNG thumbnail for a video-scheme source from the media store's mini thumbnail,
     * found by the id query parameter, and stores it in the thumbnails cache. A non-empty cached
     * file is returned at once. For any other scheme, or when no thumbnail comes back, the cache
     * File is returned unwritten. Returns null only on an exception, such as a missing or
     * non-numeric id.
     */
    @WorkerThread
    public static File createThumbnailByVideoPath(String sourceUri) {
        Bitmap b = null;
        try {
            File cacheDir = new File(FileUtil.getDiskCacheDir(Env.getApplication(), "thumbnails"));
            String md5 = MD5Util.getInstance().getMD5String(sourceUri);
            File cacheFile = new File(cacheDir.getAbsolutePath(), md5);
            if (cacheFile.exists() && cacheFile.length() > 0) {
                return cacheFile;
            }
            Uri uri = Uri.parse(sourceUri);
            String id = uri.getQueryParameter("id");
            if (android.text.TextUtils.equals("video", uri.getScheme())) {
                b = MediaStore.Video.Thumbnails.getThumbnail(Env.getApplication().getContentResolver(),
                        Long.parseLong(id), MediaStore.Video.Thumbnails.MINI_KIND, null);

                if (null != b) {
                    OutputStream os = new BufferedOutputStream(new FileOutputStream(cacheFile));
                    b.compress(Bitmap.CompressFormat.PNG, 100, os);
                    os.close();
                }
            }
            return cacheFile;
        } catch (FileNotFoundException fe) {
            MessageLog.w(TAG, Log.getStackTraceString(fe));
            return null;
        } catch (Exception e) {
            MessageLog.w(TAG, Log.getStackTraceString(e));
            return null;
        } finally {
            // The bitmap is recycled whether the PNG was written or the attempt failed.
            if (null != b) {
                b.recycle();
            }
        }
    }

    /**
     * Returns a path whose file is at most maxSize bytes. With keepOrigin false this is a
     * screen-sized thumbnail; with keepOrigin true it is a full-resolution re-encode, made only
     * when the original is too large. Returns an empty string when the bounds are invalid or the
     * final file is still too large. When an exception escapes, returns path as it stood at that
     * moment.
     */
    public static synchronized String decodePath(String path, BitmapFactory.Options options, boolean keepOrigin, long maxSize) {
        String thumailFile;
        if (TextUtils.isEmpty(path)) {
            return path;
        }
        try {
            // Fills the caller's options with the source bounds, which the helpers also read for
            // the mime type.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            if (options.outWidth <= 0 || options.outHeight <= 0) {
                MessageLog.e(TAG, "文件宽高无效!");
                return "";
            }
            if (keepOrigin) {
                if (new File(path).length() > maxSize) {
                    // The _ori suffix keeps this output apart from the thumbnail destination for
                    // the same source.
                    thumailFile = compressOriginFile(path, ofCompressPath(path) + "_ori", options, maxSize);
                    if (!TextUtils.isEmpty(thumailFile)) {
                        File file = new File(thumailFile);
                        if (file.exists() && file.length() > 0) {
                            // options still has inJustDecodeBounds set, so this only updates the
                            // reported size to match the new file.
                            BitmapFactory.decodeFile(thumailFile, options);
                            path = thumailFile;
                        } else {
                            MessageLog.w(TAG, "create thumbnaiFail: " + path);
                        }
                    }
                }
            } else {
                // Always builds a thumbnail, even when the source is already under maxSize.
                thumailFile = getThumailFile(path, ofCompressPath(path), options);
                if (!TextUtils.isEmpty(thumailFile)) {
                    File file2 = new File(thumailFile);
                    if (file2.exists() && file2.length() > 0) {
                        BitmapFactory.decodeFile(thumailFile, options);
                        path = thumailFile;
                    } else {
                        MessageLog.w(TAG, "create thumbnaiFail: " + path);
                    }
                }
            }
            // Checked against whichever file path now names, the original or the generated one.
            if (new File(path).length() <= maxSize) {
                return path;
            }
            MessageLog.e(TAG, "文件过大!");
            return "";
        } catch (Throwable th) {
            MessageLog.e(TAG, th, new Object[0]);
        }

        return path;
    }

    /**
     * Writes a thumbnail of srcPath to destPath and returns destPath. Returns srcPath for a GIF,
     * an empty destPath, a null scaled bitmap, or any error. An existing destPath is returned
     * without rewriting, which lets the digest-named files act as a cache.
     */
    public static String getThumailFile(String srcPath, String destPath, BitmapFactory.Options options) {
        String mimeType = ImageUtil.getMimeType(options);
        // The target size comes from the original dimensions in options, not from the downsampled
        // bitmap.
        int outWidth = options.outWidth;
        int outHeight = options.outHeight;
        if (android.text.TextUtils.equals(mimeType, "gif")) {
            return srcPath;
        }
        if (android.text.TextUtils.isEmpty(destPath)) {
            return srcPath;
        }
        if (JsonParams.isFileExist(destPath)) {
            return destPath;
        }
        FileOutputStream fileOutputStream = null;
        try {
            // Decodes downsampled against the screen bounds before the exact resize.
            Bitmap compressFileToBitmap = compressFileToBitmap(srcPath, screenWidth, screenHeight);
            int[] calculateThumailSize = calculateThumailSize(outWidth, outHeight);
            Bitmap scaledBitmap = ImageUtil.getScaledBitmap(compressFileToBitmap, calculateThumailSize[0], calculateThumailSize[1]);
            // A new scaled bitmap lets the intermediate one be freed here; if the same object came
            // back, it is freed after encoding instead.
            if (!(scaledBitmap == null || scaledBitmap == compressFileToBitmap)) {
                compressFileToBitmap.recycle();
            }
            if (scaledBitmap == null) {
                return srcPath;
            }
            fileOutputStream = new FileOutputStream(destPath);
            if (android.text.TextUtils.equals(mimeType, "jpg")) {
                scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            } else if (android.text.TextUtils.equals(mimeType, "png")) {
                scaledBitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            }
            scaledBitmap.recycle();
        } catch (FileNotFoundException e) {
            MessageLog.w(TAG, e, new Object[0]);
            return srcPath;
        } catch (Throwable th) {
            MessageLog.w(TAG, th, new Object[0]);
            return srcPath;
        } finally {
            // Closed on every path; the return value does not depend on whether close succeeds.
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                }
            }
        }
        return destPath;
    }

    /**
     * Tries a readable non-empty local file first, then the cached thumbnail, then whatever
     * createThumbnailByVideoPath returns; if that is null, the source string comes back.
     */
    @WorkerThread
    public static String getThumbailByVideoPath(String sourceUri) {
        if (android.text.TextUtils.isEmpty(sourceUri)) {
            return sourceUri;
        }
        File file = new File(sourceUri);
        if (file.exists() && file.canRead() && file.length() > 0) {
            return sourceUri;
        }
        File cacheDir = new File(FileUtil.getDiskCacheDir(Env.getApplication(), "thumbnails"));
        String md5 = MD5Util.getInstance().getMD5String(sourceUri);
        File cacheFile = new File(cacheDir.getAbsolutePath(), md5);
        if (cacheFile.exists() && cacheFile.length() > 0) {
            return cacheFile.getAbsolutePath();
        } else {
            File thumbnailFile = createThumbnailByVideoPath(sourceUri);
            if (thumbnailFile != null) {
                return thumbnailFile.getAbsolutePath();
            } else {
                return sourceUri;
            }
        }
    }

    /**
     * Non-video schemes map the id query parameter into the external images collection; video
     * sources go through createThumbnailByVideoPath. Returns null on any failure, and the caller
     * owns and must close the returned stream.
     */
    @WorkerThread
    public static InputStream getThumbnailByPath(String sourceUri) {
        try {
            Uri uri = Uri.parse(sourceUri);
            String id = uri.getQueryParameter("id");
            if (!android.text.TextUtils.equals("video", uri.getScheme())) {
                // 处理图片类型
                Uri openUrl = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
                return Env.getApplication().getContentResolver().openInputStream(openUrl);
            } else {
                // 处理视频类型
                File thumbnailFile = createThumbnailByVideoPath(sourceUri);
                if (thumbnailFile != null) {
                    try {
                        return new FileInputStream(thumbnailFile);
                    } catch (FileNotFoundException fe) {
                        MessageLog.w(TAG, Log.getStackTraceString(fe));
                        return null;
                    }
                }
            }
        } catch (Throwable t) {
            MessageLog.w(TAG, Log.getStackTraceString(t));
        }
        return null;
    }

    /**
     * Classifies bytes by fixed values at fixed header offsets, checking the PNG pattern first,
     * then GIF, then JPG. Returns null for no match, null input, or fewer than ten bytes.
     */
    public static String getType(byte[] bytes) {
        try {
            if (bytes == null) {
                return null;
            } else if (bytes.length <= 9) {
                return null;
            } else {
                if (bytes[1] == (byte) 80 && bytes[2] == (byte) 78 && bytes[3] == (byte) 71) {
                    return PNG;
                } else if (bytes[0] == (byte) 71 && bytes[1] == (byte) 73 && bytes[2] == (byte) 70) {
                    return GIF;
                } else if (bytes[6] == (byte) 74 && bytes[7] == (byte) 70 && bytes[8] == (byte) 73 && bytes[9] == (byte) 70) {
                    return JPG;
                } else {
                    return null;
                }
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Maps a source path to a file in the thumnail cache directory, named by MD5Util's digest, so
     * repeated calls for one source give the same destination.
     */
    private static String ofCompressPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return path;
        }
        String diskCacheDir = FileUtil.getDiskCacheDir(Env.getApplication(), "thumnail");
        MD5Util md5Util = MD5Util.getInstance();
        return new File(diskCacheDir, md5Util.getMD5String(path)).getAbsolutePath();
    }

    // Returns {width, height} fitted between minSize and the max bounds, keeping the aspect ratio where possible.
    private static int[] calculateScaleSize(int height, int width, int maxHeight, int maxWidth, int minSize) {
        // size is {width, height}, the reverse of the parameter order, which takes height first.
        int[] size = new int[]{width, height};
        // The flattest allowed shape is minSize by maxWidth and the tallest is minSize by
        // maxHeight; with 180, 540 and 1152 these ratios are 0.333 and 6.4.
        float minRatio = (1.0f * ((float) minSize)) / ((float) maxWidth);
        float maxRatio = (((float) maxHeight) * 1.0f) / ((float) minSize);
        float ratio = (((float) height) * 1.0f) / ((float) width);
        // Outside those limits the aspect ratio cannot be kept, so the box is clamped: 100 wide by
        // 1000 tall (ratio 10) becomes {180, 1152}.
        if (!(minRatio <= ratio && maxRatio >= ratio)) {
            if (ratio > maxRatio) {
                size[0] = minSize;
                size[1] = maxHeight;
            } else {
                size[0] = maxWidth;
                size[1] = minSize;
            }
        } else if (height > width) {
            if (width < minSize) {
                size[0] = minSize;
                size[1] = (int) ((((float) minSize) * 1.0f / ((float) width)) * ((float) height));
            } else if (width > maxWidth) {
                size[0] = (int) (((1.0f * ((float) width)) * ((float) maxHeight)) / ((float) height));
                size[1] = maxHeight;
            } else if (height > maxHeight) {
                size[0] = (int) (((1.0f * ((float) width)) * ((float) maxHeight)) / ((float) height));
                size[1] = maxHeight;
            } else {
                size[0] = width;
                size[1] = height;
            }
        } else if (height < minSize) {
            size[0] = (int) ((((float) minSize) * 1.0f / ((float) height)) * ((float) width));
            size[1] = minSize;
        } else if (height > maxHeight) {
            size[0] = maxWidth;
            size[1] = (int) ((((float) height) * 1.0f * ((float) maxWidth)) / ((float) width));
        } else if (width > maxWidth) {
            size[0] = maxWidth;
            size[1] = (int) ((((float) height) * 1.0f * ((float) maxWidth)) / ((float) width));
        } else {
            size[0] = width;
            size[1] = height;
        }
        return size;
    }
}
