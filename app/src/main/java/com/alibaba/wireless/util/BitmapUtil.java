/*
 * Reads image files and saves or composes bitmaps. saveBitmapFile picks a storage path by Android
 * version. On Android 11 (R) and later it delegates to saveBitmapFile_R, which inserts a
 * MediaStore entry under DCIM and streams a JPEG into it. On earlier versions it writes the file
 * directly into the public DCIM directory. Both paths return "" on failure. drawBitmapOnBlankBg
 * places a bitmap on a fixed-size canvas, centering or stretching each axis independently.
 */
package com.alibaba.wireless.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class  BitmapUtil {
    private static final String TAG = "BitmapUtil";
    /** The picture of the file at path, or null when it cannot be decoded. */
    public static Bitmap decodeFromPath(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /**
     * Returns {width, height} without allocating pixels, because inJustDecodeBounds makes
     * decodeFile fill only the out fields.
     */
    public static int[] getImageWidthHeight(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();

        /**
         * 最关键在此，把options.inJustDecodeBounds = true;
         * 这里再decodeFile()，返回的bitmap为空，但此时调用options.outHeight时，已经包含了图片的高了
         */
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options); // 此时返回的bitmap为null
        /**
         *options.outHeight为原始图片的高
         */
        return new int[] { options.outWidth, options.outHeight };
    }

    /**
     * 保存Bitmap到文件中
     * @param bitmap 文件对应Bitmap对象
     * @param saveDirChild 保存的目标文件夹 该文件夹在{@link android.os.Environment#DIRECTORY_DCIM}下的相对路径
     * @return 文件保存的位置绝对路径
     */
    public static String saveBitmapFile(Bitmap bitmap, String saveDirChild){
        try {
            // From API 30 on, writing goes through MediaStore, and the result is a content URI
            // string instead of a file path.
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.R){
                return saveBitmapFile_R(bitmap, saveDirChild);
            }

            File pictureDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            File childDir = new File(pictureDir, saveDirChild);
            if(!childDir.exists()){
                // The mkdirs result is ignored; if the directory cannot be created, the
                // FileOutputStream constructor throws and the catch returns "".
                childDir.mkdirs();
            }
            Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
            // The name comes from the current millisecond, so two saves in the same millisecond to
            // the same folder produce one file, with the later save overwriting the earlier.
            String fileName = "ScreenShot_" + System.currentTimeMillis() + ".jpg";
            File file = new File(childDir, fileName);
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));

            // Quality 90 JPEG. Flushing and closing must come before the path is returned, or
            // buffered bytes may not yet be in the file.
            bitmap.compress(format, 90, bos);
            bos.flush();
            bos.close();
            return file.getAbsolutePath();
        } catch (Exception e) {
            // Any exception on the legacy path, or one thrown by saveBitmapFile_R, ends at the
            // return of "" below.
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 分区存储逻辑
     * @param bitmap bitmap
     * @param saveDirChild saveDirChild
     * @return 图片路径
     */
    public static String saveBitmapFile_R(Bitmap bitmap, String saveDirChild){
        Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
        String fileName = "ScreenShot_" + System.currentTimeMillis() + ".jpg";
        ContentValues contentValues = new ContentValues();
        // RELATIVE_PATH places the entry under DCIM/<saveDirChild>; for example, "Shots" gives
        // "DCIM/Shots".
        contentValues.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM+File.separator+ saveDirChild);
        contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
        contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");

        ContentResolver resolver = AppUtil.getApplication().getContentResolver();
        Uri insertUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        // If the insert is rejected, a toast is shown and nothing is written.
        if(insertUri==null){
            ToastUtil.showToast("创建文件失败");
            return "";
        }
        OutputStream outputStream=null;
        try {

            outputStream= resolver.openOutputStream(insertUri);
            if(outputStream==null){
                // Deletes the just-inserted row so no empty image entry is left behind.
                resolver.delete(insertUri, null, null);
                return "";
            }
            // The boolean result of compress is ignored, so a false return still leads to the URI
            // being returned.
            bitmap.compress(format, 90, outputStream);
        }catch (Exception e){
            // A write failure is logged, the inserted entry is removed and "" is returned.
            Log.e(TAG,"写入数据失败"+e);
            resolver.delete(insertUri, null, null);
            return "";
        }finally {
            // The finally block runs on both the success and failure paths, so the stream is
            // closed even after the catch has deleted the entry.
            if(outputStream!=null){
                try {
                    outputStream.flush();
                    outputStream.close();
                }catch (Exception e2){
                    e2.printStackTrace();
                }
            }
        }
        return insertUri.toString();
    }



    /**
     * 在指定宽高的背景图上绘制图片 。原始图片小于背景图时居中绘制，否则拉伸至背景图大小
     *
     * @param bitmap           原始的Bitmap
     * @param targetScreenShotWidth  目标背景图宽度
     * @param targetScreenShotHeight 目标背景图高度
     * @return 绘制好原始图的目标背景图
     */
    public static Bitmap drawBitmapOnBlankBg(Bitmap bitmap, int targetScreenShotWidth, int targetScreenShotHeight) {
        // RGB_565 has no alpha, so any area outside the drawn rectangle keeps the new bitmap's
        // initial fill.
        Bitmap target = Bitmap.createBitmap(targetScreenShotWidth, targetScreenShotHeight, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(target);
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        Rect originalRect = new Rect(0, 0, bitmapWidth, bitmapHeight);
        int left = 0;
        int right = 0;
        // When the image is narrower than the target, it is centered at its own width. For
        // example, width 300 on target 1080 gives left=(1080-300)/2=390 and
        // right=(1080+300)/2=690. Otherwise it is squeezed to the full target width. Height is
        // decided separately below, so one axis can be centered while the other is scaled.
        if (bitmapWidth < targetScreenShotWidth) {
            left = (targetScreenShotWidth - bitmapWidth) / 2;
            right = (targetScreenShotWidth + bitmapWidth) / 2;
        } else {
            left = 0;
            right = targetScreenShotWidth;
        }
        int top = 0;
        int bottom = 0;
        if (bitmapHeight < targetScreenShotHeight) {
            top = (targetScreenShotHeight - bitmapHeight) / 2;
            bottom = (targetScreenShotHeight + bitmapHeight) / 2;
        } else {
            top = 0;
            bottom = targetScreenShotHeight;
        }
        Rect targetRect = new Rect(left, top, right, bottom);
        canvas.drawBitmap(bitmap, originalRect, targetRect, null);
        return target;
    }
}
