/*
 * Static bitmap helpers: one centre-crops a frame into a fixed 3:4 portrait bitmap, the other
 * loads a drawable resource at an exact size.
 */
package com.taobao.android.ugcvision.template.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;

public class BitmapUtil {

    //需要居中显示剪切
    public static Bitmap scaleAndCutFrameBitmap(Bitmap sourceBitmap,int width){
        if (sourceBitmap == null){
            return  null;
        }

        if (width <= 0){
            return null;
        }
        // Height is width times 4/3 with integer division, e.g. width 100 gives 133.
        final int newHeight = width * 8 / 6;

        Bitmap newBitmap = Bitmap.createBitmap(width,newHeight,Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBitmap);
        canvas.drawColor(Color.BLACK);


        int bitmapWidth = sourceBitmap.getWidth();
        int bitmapHeight = sourceBitmap.getHeight();
        // Taking the larger scale makes the image cover the target, and the overflow is split
        // evenly off both sides. Example: width 300, height 400, source 1920x1080: scale =
        // max(0.156, 0.370) = 0.370, scaled size about 711x400, dx = (300 - 711) / 2 ≈ -206, dy =
        // 0.
        float scale = Math.max((float)width / (float)bitmapWidth, (float)newHeight / (float)bitmapHeight);
        Matrix scaleMatrix = new Matrix();
        scaleMatrix.postScale(scale,scale);
        Bitmap scaleBitmap = Bitmap.createBitmap(sourceBitmap,0,0, bitmapWidth, bitmapHeight, scaleMatrix, true);

        Matrix matrix = new Matrix();
        float dx = ((float)width - (float)bitmapWidth * scale) / 2F;
        float dy = ((float)newHeight - (float)bitmapHeight * scale) / 2F;

        matrix.setTranslate(dx, dy);
        canvas.drawBitmap(scaleBitmap,matrix,null);
        return newBitmap;
    }



    /**
     * 根据指定的宽高获取Bitmap对象
     */
    public static Bitmap getBitmapByWidthAndHeight(Context context, int vectorDrawableId, int width, int height) {
        // decodeResource can return null, for example on vector drawables, so those are drawn
        // onto a bitmap of the requested size instead.
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), vectorDrawableId);
        if (bitmap == null) {
            Drawable drawable = context.getResources().getDrawable(vectorDrawableId);
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            drawable.setBounds(0, 0, width, height);
            drawable.draw(new Canvas(bitmap));
            return bitmap;
        }
        // Decoded bitmaps are stretched to the exact size with filtering, ignoring aspect ratio.
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
