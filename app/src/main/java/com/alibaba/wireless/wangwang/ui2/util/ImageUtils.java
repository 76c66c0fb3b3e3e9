package com.alibaba.wireless.wangwang.ui2.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

public class ImageUtils {
    
    private static final String TAG = "ImageUtils";

    public static class ImageWH {
        public int width;
        public int height;
    }

    /**
     * The chat bubble size for a w x h image: the longer side fits in 120dp and the aspect ratio is
     * kept. Returns null when the size is unknown (either side 0 or less).
     */
    public static ImageWH getImgaeWH(int w, int h) {
        if (w <= 0 || h <= 0) {
            return null;
        }
        float scale = 120 * Resources.getSystem().getDisplayMetrics().density / Math.max(w, h);
        ImageWH wh = new ImageWH();
        wh.width = (int) (w * scale);
        wh.height = (int) (h * scale);
        return wh;
    }
    /**
     * Returns a bitmap of side (int) radius * 2 with the source clipped to a circle, or null if
     * the source is null or allocation fails. Example: radius 40.7 gives an 80x80 bitmap.
     */
    public static Bitmap getCircleBitmap(Bitmap original, float radius, int toCropSize) {
        if (original == null)
            return null;

        int width = original.getWidth();
        int height = original.getHeight();
        // Negative crop is treated as zero; the crop is trimmed from every edge of the source.
        toCropSize = toCropSize < 0 ? 0 : toCropSize;

        int rectwidth = (int) radius * 2;
        int rectheight = rectwidth;

        Bitmap bmb = null;
        try {
            bmb = Bitmap.createBitmap(rectwidth, rectheight,
                    Bitmap.Config.ARGB_8888);
        } catch (Exception e) {
            return null;
        } catch (OutOfMemoryError error) {
            return null;
        }

        if (bmb == null) {
            return null;
        }

        Canvas canvas = new Canvas(bmb);
        canvas.drawColor(Color.TRANSPARENT);
        Rect dstRect = new Rect(0, 0, rectwidth, rectheight);
        Rect srcRect = new Rect(toCropSize, toCropSize, width - toCropSize,
                height - toCropSize);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setFilterBitmap(true);

        canvas.drawCircle(radius, radius, radius, paint);
        // SRC_IN keeps bitmap pixels only where the circle was already drawn, producing the round
        // mask.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(original, srcRect, dstRect, paint);

        canvas.save();
        canvas.restore();

        return bmb;
    }

    /**
     * Decodes only the bounds of the image file: outWidth, outHeight and outMimeType are filled in
     * and no bitmap is allocated; a file that does not decode leaves the width and height at -1.
     */
    public static BitmapFactory.Options getBitmapDims(String path) {
        BitmapFactory.Options bmOpts = new BitmapFactory.Options();
        bmOpts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bmOpts);
        return bmOpts;
    }
}
