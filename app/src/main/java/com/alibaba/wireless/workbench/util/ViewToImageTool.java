/*
 * Renders a view into a bitmap with a white band above and below it, and writes bitmaps as JPEG
 * files under external storage. Both saveToImage variants take the same path: create the
 * directory, replace any existing file, compress, register the file with MediaStore, then post a
 * media scan broadcast through Handler_. Each save recycles the bitmaps it handles in a finally
 * block, so a bitmap passed in cannot be drawn again afterwards.
 */
package com.alibaba.wireless.workbench.util;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ViewToImageTool {

    /**
     * View to {@link Bitmap}
     */
    public static Bitmap getViewBitmap(View view) {
        // Enabling the cache makes getDrawingCache return the rendered view, and the copy is taken
        // before the cache is turned off on the next line.
        view.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        // The result is 20 percent taller than the view, as toConformBitmap pads it vertically.
        return toConformBitmap(Color.WHITE, bitmap);
    }

    /**
     * save image
     *
     * @param subUrl sd卡中的路径
     * @param name   文件名
     */
    public static String saveToImage(Bitmap bitmap, String subUrl, String name) {
        // Stays null if creating or writing the file fails; it is set as soon as the JPEG is
        // written, so a later failure of the MediaStore insert still returns the path.
        String path = null;
        try {
            File file = new File(Environment.getExternalStorageDirectory(), subUrl);
            if (!file.exists()) {
                file.mkdirs();
            }
            // The .jpg suffix is appended here, so callers pass the name without an extension.
            name = name + ".jpg";
            final File f = new File(file, name);
            if (f.exists()) {
                f.delete();
            }
            FileOutputStream fOut = null;
            fOut = new FileOutputStream(f);
            try {
                // Quality 100 is the highest JPEG setting; the inner finally closes the stream
                // even if compress or flush throws.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                fOut.flush();
            } finally {
                fOut.close();
            }
            path = f.getAbsolutePath();
            String url = MediaStore.Images.Media.insertImage(AppUtil.getApplication().getContentResolver(),
                    f.getAbsolutePath(), name, null);
            // The scan broadcast is sent only when MediaStore returned a non-empty URI for the
            // inserted image.
            if (!TextUtils.isEmpty(url)) {
                Handler_.getInstance().post(new Runnable() {

                    @Override
                    public void run() {
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                Uri.fromFile(f));
                        AppUtil.getApplication().sendBroadcast(intent);
                    }
                });
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }finally{
            // Runs on success and on failure alike, so the caller's bitmap is unusable after this
            // call.
            bitmap.recycle();
        }
        
        return path;
    }

    /**
     * save view to image
     */
    public static String saveToImage(View view, String subUrl, String name) {
        String path = null;
        view.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        // Same save path as the Bitmap overload, applied to the padded copy of the view.
        Bitmap conformBitmap = toConformBitmap(Color.WHITE, bitmap);

        try {
            File file = new File(Environment.getExternalStorageDirectory(), subUrl);
            if (!file.exists()) {
                file.mkdirs();
            }
            name = name + ".jpg";
            final File f = new File(file, name);
            if (f.exists()) {
                f.delete();
            }
            FileOutputStream fOut = null;
            fOut = new FileOutputStream(f);
            try {
                conformBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                fOut.flush();
            } finally {
                fOut.close();
            }
            path = f.getAbsolutePath();
            String url = MediaStore.Images.Media.insertImage(AppUtil.getApplication().getContentResolver(),
                    f.getAbsolutePath(), name, null);
            if (!TextUtils.isEmpty(url)) {
                Handler_.getInstance().post(new Runnable() {

                    @Override
                    public void run() {
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                Uri.fromFile(f));
                        AppUtil.getApplication().sendBroadcast(intent);
                    }
                });
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }finally{
            // Both the raw cache copy and the padded bitmap are recycled, so only the written file
            // outlives this call.
            bitmap.recycle();
            conformBitmap.recycle();
        }
        return path;
    }

    /**
     * 在给定颜色的背景上居中绘制位图，高度增加到原来的1.2倍。
     */
    public static Bitmap toConformBitmap(int color, Bitmap bitmap) {
        // Width is kept and height becomes the old height times 1.2, truncated; for a 500 pixel
        // tall bitmap h is 600 and the original is drawn at y = (600 - 500) / 2 = 50, leaving 50
        // rows of background above and below. The source bitmap is not recycled here.
        Paint paint = new Paint();
        paint.setColor(color);
        int w = bitmap.getWidth();
        double ratio = 1.2;
        int h = (int) (bitmap.getHeight() * ratio);
        Bitmap newb = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas cv = new Canvas(newb);
        cv.drawRect(0, 0, newb.getWidth(), newb.getHeight(), paint);//用背景色填满整个新位图。
        cv.drawBitmap(bitmap, 0, (h - bitmap.getHeight()) / 2, null);//把原来的位图在背景区域上居中画出。
        cv.save();
        cv.restore();
        return newb;
    }
}
