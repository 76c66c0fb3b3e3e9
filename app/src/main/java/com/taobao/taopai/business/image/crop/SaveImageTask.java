/*
 * Saves a cropped bitmap off the main thread and returns the path it was stored under, or null.
 * The context is held weakly, and a missing context or a null bitmap ends the task early. Unless
 * the Pissarro singleton reports artwork mode, a bitmap larger than BitmapSizeUtil.getSize is
 * scaled down to fit before DiskLruCacheHelper stores it under the current time in milliseconds.
 */
package com.taobao.taopai.business.image.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.AsyncTask;

import com.taobao.taopai.business.image.Pissarro;
import com.taobao.taopai.business.image.external.BitmapSize;
import com.taobao.taopai.business.image.util.BitmapSizeUtil;
import com.taobao.taopai.business.image.util.disk.DiskLruCacheHelper;

import java.lang.ref.WeakReference;
import java.util.Date;

/**
 * 保存图片
 */
public class SaveImageTask extends AsyncTask<Bitmap, Void, String> {

    /**
     * A weak reference keeps a running task from holding the activity in memory after it closes.
     */
    private WeakReference<Context> mContextRef;
    public SaveImageTask(Context context){
        mContextRef = new WeakReference<Context>(context);
    }
    @Override
    protected String doInBackground(Bitmap... params) {
        Context context = mContextRef.get();
        if(context == null) {
            return null;
        }
        BitmapSize bitmapSize = BitmapSizeUtil.getSize(context);
        Bitmap bitmap = params[0];
        if(bitmap == null){
            return null;
        }
        // Scaling applies only when either side exceeds its limit; a bitmap inside both limits is
        // stored as it is.
        if(!Pissarro.instance().isArtwork() && (bitmap.getWidth() > bitmapSize.getWidth() || bitmap.getHeight() > bitmapSize.getHeight())) {
            Matrix matrix = new Matrix();
            // The smaller ratio keeps the aspect and fits both limits; limits 1080x1920 with a
            // 2160x1920 bitmap give min(0.5, 1.0) = 0.5, so the output is 1080x960.
            float scale = Math.min(bitmapSize.getWidth() * 1.0f / bitmap.getWidth(), bitmapSize.getHeight() * 1.0f / bitmap.getHeight());
            matrix.setScale(scale, scale);
            try {
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        }
        // The key is the current time in milliseconds, so saves made in the same millisecond share
        // one key.
        return DiskLruCacheHelper.syncStoreBitmap(context, bitmap, String.valueOf(new Date().getTime()));
    }
}
