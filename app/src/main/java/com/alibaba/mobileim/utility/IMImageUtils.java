/*
 * Static Bitmap helpers for chat images. They gray out bitmaps, mask them to rounded-rect or
 * circle shapes, and center-crop them. They also read rotation from EXIF or the media store, cache
 * chat thumbnails, write JPEGs to disk and the gallery, sniff file formats from header bytes, and
 * query the GPU texture limit. The shape and crop helpers share one pattern: allocate an ARGB_8888
 * target, draw a mask or background, then draw the source scaled into it. Most allocation
 * failures, including OutOfMemoryError, come back as null rather than thrown, so callers must
 * check for null. The only mutable shared state is the cached texture size field, filled on the
 * first call that needs it.
 */
package com.alibaba.mobileim.utility;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.net.Uri;
import android.opengl.EGL14;
import android.opengl.GLES10;
import android.os.Environment;
import android.provider.MediaStore.Images;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.mobileim.aop.BaseAdvice;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.util.WXUtil;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.wxlib.config.StorageConstant;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * 图片处理工具类
 */
public class IMImageUtils {

    private static final String TAG = "IMImageUtils";

    static {
        ReportUtil.addClassCallTime(245579717);
    }

    /**
     * Reference areas in pixels that getBestCutRadius compares against width*height; each entry
     * pairs by index with ROUND_RADIUS_MULTIPLE, so both arrays must keep the same length.
     */
    private static final int[] THUMNAIL_SIZE = new int[]{91700, 367500};
    /**
     * Radius scale for each reference area: index 0 halves the corner radius, index 1 keeps it
     * unchanged.
     */
    private static final float[] ROUND_RADIUS_MULTIPLE = new float[]{0.5f, 1f};

    /**
     * 将Bitmap转换成灰度图片
     *
     * @param original
     * @return
     */
    public static Bitmap toGrayscale(Bitmap original) {
        if (original == null) {
            return null;
        }
        int height = original.getHeight();
        int width = original.getWidth();
        Bitmap bmpGrayscale = null;
        try {
            // Saturation zero in the matrix below replaces each pixel's color with a gray of
            // matching luminance, while alpha passes through unchanged.
            bmpGrayscale = Bitmap.createBitmap(width, height,
                    Bitmap.Config.ARGB_8888);
            if (bmpGrayscale == null)
                return bmpGrayscale;
        } catch (OutOfMemoryError e) {
            // An allocation failure is reported the same way as a null input, as null.
            return null;
        }

        Canvas c = new Canvas(bmpGrayscale);
        Paint p = new Paint();
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0);
        ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
        p.setColorFilter(f);
        c.drawBitmap(original, 0, 0, p);
        return bmpGrayscale;
    }

    /**
     * 获取一个圆角的bitmap
     *
     * @param bitmap
     * @param pixels
     * @return
     */
    public static Bitmap getRoundBitmap(Bitmap bitmap, int pixels) {
        if (bitmap == null) {
            return null;
        }
        Bitmap roundBitmap = null;
        try {
            // The output is always a pixels x pixels square and the whole source is scaled into
            // it, so a non-square source is stretched rather than cropped.
            roundBitmap = Bitmap.createBitmap(pixels, pixels, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            return roundBitmap;
        }
        Canvas canvas = new Canvas(roundBitmap);

        canvas.drawColor(0);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        Rect rect = new Rect(0, 0, pixels, pixels);
        Rect rectBmp = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF rectF = new RectF(rect);

        // With both radii 0 this mask is a plain opaque square covering the whole target; it only
        // supplies the alpha that the SRC_IN pass below keeps.
        canvas.drawRoundRect(rectF, 0, 0, paint);

        // SRC_IN keeps source pixels only where the mask is already opaque, so the mask must be
        // drawn before the bitmap or nothing would show.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rectBmp, rect, paint);

        // The save/restore pair leaves the canvas state as it was; the result is complete once
        // drawBitmap has returned.
        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();
        return roundBitmap;
    }
    /**
     * 获取一个圆角的bitmap
     *
     * @param bitmap
     * @param pixels
     * @param roundX
     *            圆角大小
     * @return
     */
    public static Bitmap getRoundBitmap(Bitmap bitmap, int pixels, float roundX) {
        // Same masking as the two-argument overload, but with corner radius roundX; bitmap must be
        // non-null here because its width is read without a check.
        Bitmap roundBitmap;
        try {
        	roundBitmap = Bitmap.createBitmap(pixels, pixels, Bitmap.Config.ARGB_8888);
		} catch (OutOfMemoryError e) {
			return null;
		}
        Canvas canvas = new Canvas(roundBitmap);

        canvas.drawColor(0);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        Rect rect = new Rect(0, 0, pixels, pixels);
        Rect rectBmp = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF rectF = new RectF(rect);

        canvas.drawRoundRect(rectF, roundX, roundX, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rectBmp, rect, paint);

        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();
        return roundBitmap;
    }

    /**
     * Rectangular variant: the target is width x height and its corner radius is scaled by area
     * through getBestCutRadius. Larger thumbnails keep the full radius and smaller ones get half.
     * bitmap must be non-null.
     */
    public static Bitmap getRoundBitmap(Bitmap bitmap, int width, int height, float roundX){
        Bitmap roundBitmap;
        try {
            roundBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            return null;
        }
        // Example: a 300x300 target has area 90000. That is 1700 from the first reference area and
        // 277500 from the second, so a roundX of 20 becomes 10.
        float bestCutRadius = getBestCutRadius(width * height, roundX);
        Canvas canvas = new Canvas(roundBitmap);
        canvas.drawColor(0);
        Rect rect = new Rect(0, 0, width, height);
        Rect rectBmp = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF rectF = new RectF(rect);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawRoundRect(rectF, bestCutRadius, bestCutRadius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rectBmp, rect, paint);
        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();
        return roundBitmap;
    }

    /**
     * 选取面积最接近的尺寸档位，按对应倍数缩放圆角半径
     */
    public static float getBestCutRadius(int square, float roundX){
        // Linear nearest-area search; on a tie the earlier index wins because the comparison is
        // strict. Example: an area of 250000 is 158300 from the first entry and 117500 from the
        // second, so index 1 is chosen and roundX is returned unchanged.
        int selectIndex = 0;
        int minDiffSqure = Math.abs(square - THUMNAIL_SIZE[0]);
        for(int i=1; i<THUMNAIL_SIZE.length; i++){
            if(Math.abs(square - THUMNAIL_SIZE[i]) < minDiffSqure){
                minDiffSqure = Math.abs(square - THUMNAIL_SIZE[i]);
                selectIndex = i;
            }
        }
        return roundX * ROUND_RADIUS_MULTIPLE[selectIndex];
    }

    /**
     * 获取一个圆形的bitmap
     *
     * @param bitmap
     * @return
     */
    static Bitmap getCircleBitmap(Bitmap bitmap, float radius) {
        // Package-private shortcut that applies no padding.
        return getCircleBitmap(bitmap, radius, 0);
    }

    public static Bitmap getCircleBitmap(Bitmap bitmap, float radius, int padding) {
        if (bitmap == null) {
            return null;
        }
        // The side is 2 * (int) radius, so radius 40.7 gives an 80-pixel square, while the circle
        // itself is drawn with the unrounded radius.
        int pixels = 2 * (int) radius;
        // Negative padding is clamped to 0; positive padding trims that many pixels from every
        // edge of the source before it is scaled into the square.
        padding = padding < 0 ? 0 : padding;
        try {
            Bitmap roundBitmap = Bitmap.createBitmap(pixels, pixels, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(roundBitmap);
            canvas.drawColor(Color.TRANSPARENT);
            Rect rect = new Rect(0, 0, pixels, pixels);
            Rect rectBmp = new Rect(padding, padding, bitmap.getWidth() - padding, bitmap.getHeight() - padding);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setFilterBitmap(true);
            canvas.drawCircle(radius, radius, radius, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bitmap, rectBmp, rect, paint);
            canvas.save(Canvas.ALL_SAVE_FLAG);
            canvas.restore();
            return roundBitmap;
        } catch (Exception e) {
            WxLog.w(TAG, "getCircleBitmap", e);
        } catch (OutOfMemoryError e) {
            WxLog.w(TAG, "getCircleBitmap", e);
        }
        return null;
    }

    /**
     * Center-crops to the dstWidth:dstHeight aspect ratio and scales down. A source that already
     * fits both limits is returned as the same instance, so this never upscales.
     */
    public static Bitmap getCropBitmap(Bitmap bitmap, int dstWidth, int dstHeight){
        if(bitmap == null){
            return null;
        }
        Rect rectSrc = new Rect();
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if(width <= dstWidth && height <= dstHeight){
            return bitmap;
        }else if(width > dstWidth && height <= dstHeight){
            rectSrc.set((width - dstWidth)/2, 0, (width - dstWidth)/2 + dstWidth, height);
            dstHeight = height;
        }else if(width <= dstWidth && height > dstHeight){
            rectSrc.set(0, (height - dstHeight)/2, width, (height - dstHeight)/2 + dstHeight);
            dstWidth = width;
        }else{
            // Both too large: trims the relatively larger side so the kept region has the target
            // aspect ratio, then scales it to dstWidth x dstHeight. Example: 1000x600 into 200x200
            // gives ratios 5 and 3, so the kept width is 200*3 = 600 and x runs 200..800.
            if((width*1.0/dstWidth) >= (height*1.0/dstHeight)){
                double dstNewWidth = dstWidth * (height*1.0/dstHeight);
                rectSrc.set((int)((width - dstNewWidth)/2), 0, (int)((width - dstNewWidth)/2) + (int)dstNewWidth, height);
            }else{
                double dstNewHeight = dstHeight * (width*1.0/dstWidth);
                rectSrc.set(0, (int)((height - dstNewHeight)/2), width, (int)((height - dstNewHeight)/2) + (int)dstNewHeight);
            }
        }
        Bitmap dstBitmap = null;
        try {
            dstBitmap = Bitmap.createBitmap(dstWidth, dstHeight, Bitmap.Config.ARGB_8888);
        } catch (Exception e) {
            return null;
        } catch (OutOfMemoryError e) {
            return null;
        }
        Canvas canvas = new Canvas(dstBitmap);
        // A white fill under the drawn source means any transparent source pixels come out white,
        // and the result is fully opaque.
        int color = Color.WHITE;
        canvas.drawColor(color);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Rect rect = new Rect(0, 0, dstWidth, dstHeight);
        paint.setFilterBitmap(true);
        canvas.drawBitmap(bitmap, rectSrc, rect, paint);
        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();
        return dstBitmap;
    }

    /**
     * 获取照片应有的旋转角度
     *
     * @param path
     * @param context
     * @param uri
     * @return
     */
    public static int getOrientation(String path, Context context, Uri uri) {
        // A non-empty path takes precedence and its EXIF data is read; otherwise the media store
        // row for uri is queried; with neither, 0 is returned.
        if (!TextUtils.isEmpty(path)) {
            // 路径不为空
            return getBitmapOrientation(path);
        } else if (context != null && uri != null) {
            return getBitmapOrientation(context, uri);
        }
        return 0;
    }

    /**
     * 获取指定路径图片的旋转角度
     */
    private static int getBitmapOrientation(String path) {
        int orientation = 0;
        try {
            ExifInterface exif = new ExifInterface(path);
            orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    0);
            // Because default shares the ORIENTATION_NORMAL case, every unlisted value maps to 0
            // degrees. That includes the flip values and the 0 returned for a missing tag.
            switch (orientation) {
                default:
                case ExifInterface.ORIENTATION_NORMAL:
                    orientation = 0;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    orientation = 270;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    orientation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    orientation = 90;
                    break;
            }
            return orientation;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 获取媒体库中图片的旋转角度
     */
    private static int getBitmapOrientation(Context context, Uri uri) {
        Cursor cursor = null;
        try {
            String[] filePathColumn = {Images.ImageColumns.ORIENTATION};
            cursor = context.getContentResolver().query(uri, filePathColumn,
                    null, null, null);
            if (cursor != null) {
                // Anything other than exactly one row counts as unknown and gives 0; otherwise the
                // stored column value is returned directly as degrees, without any mapping.
                if (cursor.getCount() != 1) {
                    return 0;
                }

                cursor.moveToFirst();
                return cursor.getInt(0);
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return 0;
    }

    /**
     *  根据重复利用的imageview集合，清除Bitmap
     * @param viewGroup
     */
    public static void recycleImageView(ViewGroup viewGroup) {
        // Walks the tree depth-first and clears the bitmap of every ImageView, so the views stop
        // referencing it; the bitmaps themselves are not recycled here. viewGroup must be
        // non-null.
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View child = viewGroup.getChildAt(i);
            if (child instanceof ViewGroup) {
                recycleImageView((ViewGroup) child);
            } else if (child instanceof ImageView) {
                ((ImageView) child).setImageBitmap(null);
            }
        }
    }

    /**
     * Caches the thumbnail under path and returns the cached value. Only when leftRightTheSame is
     * true and the radius is positive is it first masked with area-scaled rounded corners. In
     * every other case it is cached unchanged, and the isPicRight branches differ only in their
     * debug log text.
     */
    public static Bitmap getAndCacheChattingBitmap(String path, Bitmap chattingBitmap, boolean leftRightTheSame, float round_radius, BaseAdvice baseAdvice, IMImageCache imageCache, boolean isPicRight) {
        final String tag = "[缩略图]";
        if (leftRightTheSame && round_radius > 0) {
            //添加圆角，缓存圆角
            long start = System.currentTimeMillis();
            // chattingBitmap must be non-null; if the rounded copy cannot be allocated,
            // getRoundBitmap gives null, and that null is cached and returned.
            chattingBitmap = IMImageUtils.getRoundBitmap(chattingBitmap,
                    chattingBitmap.getWidth(), chattingBitmap.getHeight(), round_radius);
            long end = System.currentTimeMillis();
            WxLog.d("IMImageUtils@OriginalPic", tag + "裁减出圆角的Time Cost：" + (end - start)
                    + "ms");

            imageCache.putBitmap(path, chattingBitmap);
            if (IMChannel.DEBUG) {
                WxLog.d("IMImageUtils@OriginalPic", "cache [leftRightTheSame] thumbnail pic! url= " + path);
            }
        } else {

            long start = System.currentTimeMillis();
            if (isPicRight) {
                imageCache.putBitmap(path, chattingBitmap);
                if (IMChannel.DEBUG) {
                    WxLog.d("IMImageUtils@OriginalPic", "cache [right] thumbnail pic! url= " + path);
                }
            } else {
                imageCache.putBitmap(path, chattingBitmap);
                if (IMChannel.DEBUG) {
                    WxLog.d("IMImageUtils@OriginalPic", "cache [left] thumbnail pic! url= " + path);
                }
            }

            long end = System.currentTimeMillis();
            WxLog.d(TAG,
                    "处理Bitmap的Time Cost：" + (end - start) + "ms");
        }
        return chattingBitmap;
    }

    /**
     * 保存图片 (jpeg)
     *
     * @param context           Application context to resolve content resolver
     * @param pathToSaveTo      存储路径
     * @param nameToSaveTo      名称
     * @param bitmap
     * @return
     */
    public static boolean saveImageToAlbum(Context context, String pathToSaveTo, String nameToSaveTo, Bitmap bitmap) {

        // Without mounted external storage a toast is shown and nothing is written; context is
        // used both for that toast and for the content resolver later.
        boolean isSdcardExist = TextUtils.equals(Environment.getExternalStorageState(), Environment.MEDIA_MOUNTED);
        if (!isSdcardExist) {
            Toast.makeText(context, R.string.aliwx_insert_sdcard,
                    Toast.LENGTH_SHORT).show();
            return false;
        }

        boolean saveResult = true;
        OutputStream stream = null;
        try {
            File path = new File(pathToSaveTo);
            if (!path.exists()) {
                path.mkdirs();
            }

            File file = new File(pathToSaveTo, nameToSaveTo);
            // createNewFile returns false when the file already exists; nothing is then written,
            // saveResult stays true, and that existing file is what gets registered below.
            if (file.createNewFile()) {
                stream = new FileOutputStream(file);
                if (bitmap != null) {
                    // JPEG at quality 75; a false return from compress, or a null bitmap, marks
                    // the save as failed.
                    if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 75, stream)) {
                        saveResult = false;
                    }
                } else {
                    saveResult = false;
                }
            }


        } catch (FileNotFoundException ex) {
            saveResult = false;
            WxLog.i(TAG, ex.getMessage());
        } catch (IOException e) {
            saveResult = false;
            WxLog.i(TAG, e.getMessage());
        } catch (OutOfMemoryError oom) {
            saveResult = false;
            WxLog.i(TAG, oom.getMessage());
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (Throwable th) {
                    WxLog.i(TAG, th.getMessage());
                }
            }
        }

        if (!saveResult) {
            return false;
        }
        // The media store row is inserted only when the write above succeeded, and an insert failure
        // also turns the result false.
        String path = pathToSaveTo + "/" + nameToSaveTo;
        // DATE_TAKEN is the save time in milliseconds; DATA is the folder and name joined with a
        // slash.
        ContentValues values = new ContentValues(7);
        values.put(Images.Media.TITLE, nameToSaveTo);
        values.put(Images.Media.DISPLAY_NAME, nameToSaveTo);
        values.put(Images.Media.DATE_TAKEN, System.currentTimeMillis());
        values.put(Images.Media.MIME_TYPE, "image/jpeg");
        values.put(Images.ImageColumns.DATA, path);
        try {
            context.getContentResolver().insert(Images.Media.EXTERNAL_CONTENT_URI, values);
        }catch (IllegalArgumentException e){
            WxLog.i(TAG, e.getMessage());
            saveResult = false;
        }catch (IllegalStateException e){
            WxLog.i(TAG, e.getMessage());
            saveResult = false;
        }
        return saveResult;
    }

    /**
     * Save a bitmap locally, you can use this method to save the cropped bitmap.
     */
    public static boolean saveBitmap2Path(Bitmap bitmap, String path) {
        // Deletes any existing file at path, then writes a quality-100 JPEG. success depends only
        // on no IOException being thrown, not on the boolean from compress. bitmap must be
        // non-null.
        boolean success = false;
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
        FileOutputStream out = null;
        try {
            file.createNewFile();
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            success =true;
        } catch (IOException e) {
            success = false;
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return success;
    }

    /**
     * Snapshots the window's decor view through its drawing cache and blurs it with
     * RenderUtil.fastBlur at radius 6. A missing snapshot gives null.
     */
    public static Bitmap getBlurBackground(Activity activity) {
        View view = activity.getWindow().getDecorView();
        //打开图像缓存
        view.setDrawingCacheEnabled(true);
        //获取可视化截图
        view.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_LOW);
        Bitmap drawingCache = view.getDrawingCache(true);
        if (drawingCache == null) {
            view.destroyDrawingCache();
            return null;
        }
        Bitmap bitmap = RenderUtil.fastBlur(drawingCache, 6.0f);

        // The snapshot is recycled once blurring is done, and the drawing cache is destroyed on
        // both the null path and the normal path.
        if (!drawingCache.isRecycled()) {
            drawingCache.recycle();
        }
        view.destroyDrawingCache();
        return bitmap;
    }

    /**
     * Uses the plain file name derived from url if that file already exists in the storage
     * directory; otherwise it falls back to WXUtil.getMD5FileName. Either path is returned whether
     * or not the file exists.
     */
    public static String getImageSDPath(String url) {
        String path = WXUtil.getFileName(url);
        if (!new File(StorageConstant.getFilePath(), path).exists()) {
            path = WXUtil.getMD5FileName(url);
        }
        return StorageConstant.getFilePath() + File.separator + path;
    }

    /**
     * Cache for getGLMaxTextureSize: 0 means not yet queried, -1 means the query returned 0, and
     * any other value is the limit the driver reported.
     */
    public static int GL_MAX_TEXTURE_SIZE = 0;

    public static int getGLMaxTextureSize(){

        // Builds a throwaway 64x64 pbuffer surface and a GLES 1 context, reads the limit, tears
        // everything down and caches the value; later calls just return the field.
        if(GL_MAX_TEXTURE_SIZE == 0){
            EGL10 egl = (EGL10) EGLContext.getEGL();
            EGLDisplay display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
            egl.eglInitialize(display, new int[2]);

            int[] configAttribs = {
                    EGL10.EGL_COLOR_BUFFER_TYPE, EGL10.EGL_RGB_BUFFER,
                    EGL10.EGL_LEVEL, 0,
                    EGL10.EGL_SURFACE_TYPE, EGL10.EGL_PBUFFER_BIT,
                    EGL10.EGL_NONE
            };
            EGLConfig[] configs = new EGLConfig[1];
            int[] numConfig = new int[1];
            egl.eglChooseConfig(display, configAttribs, configs, 1, numConfig);
            int numConfigs = numConfig[0];
            EGLConfig eglConfig = configs[0];

            int[] surfaceAttribs = {
                    EGL10.EGL_WIDTH, 64,
                    EGL10.EGL_HEIGHT, 64,
                    EGL10.EGL_NONE
            };
            EGLSurface surface = egl.eglCreatePbufferSurface(display, eglConfig, surfaceAttribs);

            int[] contextAttribs = {
                    EGL14.EGL_CONTEXT_CLIENT_VERSION, 1,
                    EGL10.EGL_NONE
            };
            EGLContext context = egl.eglCreateContext(display, eglConfig, EGL10.EGL_NO_CONTEXT, contextAttribs);
            // A context must be current before any GLES call, otherwise glGetIntegerv has nothing
            // to query.
            egl.eglMakeCurrent(display, surface, surface, context);

            int[] maxSize = new int[1];
            GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, maxSize, 0);

            // Unbinds the context from this thread before the surface and context are destroyed
            // below.
            egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
            GL_MAX_TEXTURE_SIZE = maxSize[0];
            WxLog.d("IMImageUtils@OriginalPic", "got GL_MAX_TEXTURE_SIZE = " + GL_MAX_TEXTURE_SIZE);

            egl.eglDestroySurface(display, surface);
            egl.eglDestroyContext(display, context);
            egl.eglTerminate(display);
            // Mapping 0 to -1 stops a failed query from rerunning the EGL setup on every call,
            // since only 0 triggers it.
            if(GL_MAX_TEXTURE_SIZE == 0)
                GL_MAX_TEXTURE_SIZE = -1;
        }
        return GL_MAX_TEXTURE_SIZE;
    }


    /**
     * Returns the view's own drawing cache bitmap rather than a copy, and leaves the cache enabled
     * on the view.
     */
    public static Bitmap convertViewToBitmap(View view){
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        return view.getDrawingCache();
    }

    /**
     * Names the format by comparing fixed header bytes at fixed offsets, testing GIF, PNG, JPG and
     * BMP in that order; the first match wins. Fewer than 10 bytes, or no match, gives null; 10
     * are needed because the JPG test reads index 9.
     */
    public static String getFileSuffix(byte[] b) {
        if (b == null || b.length < 10) {
            return null;
        }

        if (b[0] == 0x47 && b[1] == 0x49 && b[2] == 0x46) {
            return "GIF";
        } else if (b[1] == 0x50 && b[2] == 0x4e && b[3] == 0x47) {
            return "PNG";
        } else if (b[6] == 0x4a && b[7] == 0x46 && b[8] == 0x49
                && b[9] == 0x46) {
            return "JPG";
        } else if (b[0] == 0x42 && b[1] == 0x4D) {
            return "BMP";
        }
        return null;
    }

    /**
     * For http(s) URLs only the suffix query parameter is consulted, giving gif or an empty
     * string, and nothing is downloaded. Local files are read whole and sniffed, which gives an
     * uppercase name.
     */
    public static String getFileSuffix(String path) throws IOException {
        if (!TextUtils.isEmpty(path)
                && (path.startsWith("http://") || path
                .startsWith("https://"))) {
            if ("gif".equals(Uri.parse(path).getQueryParameter("suffix"))) {
                return "gif";
            }
            return "";
        } else {
            String suffix = IMImageUtils.getFileSuffix(IMImageUtils.readFileToByteArray(path));
            if (!TextUtils.isEmpty(suffix)) {
                return suffix;
            }
        }
        // When sniffing fails, the text after the last dot is returned; a path without a dot is
        // returned whole, since lastIndexOf gives -1.
        return path.substring(path.lastIndexOf(".") + 1);
    }

    public static byte[] readFileToByteArray(String path) throws IOException {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        return readFileToByteArray(new File(path));
    }

    public static byte[] readFileToByteArray(File file) throws IOException {
        if (!file.exists()) {
            return null;
        }

        // Reads the whole file into one array; a missing file gives null rather than an exception.
        RandomAccessFile raf = new RandomAccessFile(file, "r");
        byte[] b = null;
        try {
            long fileSize = raf.length();

            final int size = (int) fileSize;
            // The int cast round-trip catches lengths too large for an array: a length of 2^31,
            // for example, becomes negative and no longer equals the long.
            if (size != fileSize) {
                throw new IOException("File size >= 2 GB");
            }
            b = new byte[size];
            raf.readFully(b);

        } finally {
            raf.close();
        }

        return b;
    }

    /**
     * Maps only the three rotation tags to degrees; everything else, flips included, gives 0. Any
     * exception, such as an unreadable file, also gives 0.
     */
    public static int readPictureDegree(String path) {
        if (TextUtils.isEmpty(path)) {
            return 0;
        }
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);

            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                default:
                    break;
            }
        } catch (Exception e) {

        }
        return degree;
    }

}
