/*
 * Captures a view as a bitmap padded with a white band above and below it, writes bitmaps as JPEG
 * files under external storage, and registers them with the media store. Both saveToImage
 * overloads follow the same sequence: create the directory, replace any file of the same name,
 * compress at quality 100, insert into MediaStore, then post a media-scanner broadcast. They
 * return the absolute file path, or null when writing fails, and recycle the bitmaps they used in
 * a finally block.
 */
package com.alibaba.wireless.workbench.myali.workbench.util;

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
     * 将视图转换为Bitmap对象
     *
     * @param view 网页截屏
     * @return Bitmap
     */
    public static Bitmap getViewBitmap(View view) {
        // The drawing cache is turned on only long enough to copy it. createBitmap makes a
        // separate copy, so turning the cache off afterwards leaves tempBitmap intact.
        view.setDrawingCacheEnabled(true);
        Bitmap tempBitmap = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        return ViewToImageTool.toConformBitmap(Color.WHITE, tempBitmap);
    }

    /**
     * @param bitmap 传入的是合成好的整体图 分享或者 图片捕获
     * @return 保存的文件路径
     */
    public static String saveToImage(Bitmap bitmap, String path, String photoName) {
        String str = null;
        try {
            File dir = new File(Environment.getExternalStorageDirectory(), path);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // The extension is appended here, so callers pass the name without ".jpg". The same
            // name, with the extension, becomes the media title.
            photoName += ".jpg";
            final File file = new File(dir, photoName);
            // Deleting first means a repeat save under the same name overwrites the old image.
            if (file.exists()) {
                file.delete();
            }
            FileOutputStream out = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
            } finally {
                out.close();
            }
            // Set before the media-store step, so the path is returned even if insertImage yields
            // nothing.
            str = file.getAbsolutePath();
            final String url = MediaStore.Images.Media.insertImage(AppUtil.getApplication().getContentResolver(), file.getAbsolutePath(), photoName, null);
            // The early return still runs the finally block, so the bitmap is recycled; only the
            // scanner broadcast is skipped.
            if (TextUtils.isEmpty(url)) return str;
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    // 最后通知图库更新
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file));
                    AppUtil.getApplication().sendBroadcast(intent);
                }
            });


        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            bitmap.recycle();
        }
        return str;

    }

    /**
     * @param view 保存截屏到图库
     * @return 保存的文件路径
     */
    public static String saveToImage(View view, String path, String photoName) {
        view.setDrawingCacheEnabled(true);
        Bitmap tempBitmap = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        // Pads tempBitmap into a new bitmap; both are recycled in the finally block below.
        Bitmap bitmap = ViewToImageTool.toConformBitmap(Color.WHITE, tempBitmap);
        String str = null;
        try {
            File dir = new File(Environment.getExternalStorageDirectory(), path);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            photoName += ".jpg";
            final File file = new File(dir, photoName);
            if (file.exists()) {
                file.delete();
            }
            FileOutputStream out = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
            } finally {
                out.close();
            }
            str = file.getAbsolutePath();
            final String url = MediaStore.Images.Media.insertImage(AppUtil.getApplication().getContentResolver(), file.getAbsolutePath(), photoName, null);
            if (TextUtils.isEmpty(url)) return str;



            // 最后通知图库更新
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file));
            AppUtil.getApplication().sendBroadcast(intent);

                }
            });


        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            bitmap.recycle();
            tempBitmap.recycle();
        }
        return str;

    }


    // 把图片变成一定比例的背景图片
    public static Bitmap toConformBitmap(int color, Bitmap bitmap) {
        Paint paint = new Paint();
        paint.setColor(color);
        int w = bitmap.getWidth();
        // The cast truncates any fraction: a height of 101 gives 121.2, which becomes 121.
        int h = (int) (bitmap.getHeight() * 1.2);
        Bitmap bitmap2 = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap2);

        canvas.drawRect(0, 0, bitmap2.getWidth(), bitmap2.getHeight(), paint);
        canvas.drawBitmap(bitmap, 0, (h - bitmap.getHeight()) / 2, null);
        canvas.save();
        canvas.restore();
        return bitmap2;
    }


}
