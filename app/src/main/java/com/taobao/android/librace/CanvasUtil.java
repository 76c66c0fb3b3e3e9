package com.taobao.android.librace;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;

import java.nio.ByteBuffer;

/**
 * Measures and renders white, anti-aliased text into ARGB_8888 bitmaps using one shared Paint.
 * getTextSize and the four-argument drawText configure the paint. The three-argument drawText uses
 * the paint as it was last configured, so it should follow one of those calls.
 */
public class CanvasUtil {
    private  Paint paint = new Paint();

    /**
     * Results go into wh. Empty or null text leaves wh untouched.
     */
    public void getTextSize(int size, String text, int[] wh) {
        if (!TextUtils.isEmpty(text)) {
            Rect bounds    = new Rect();
             paint.setColor(Color.WHITE);
             paint.setTextAlign(Paint.Align.LEFT);
             paint.setTextSize(size);
             paint.setAntiAlias(true);
             //文字区域大小
             paint.getTextBounds(text, 0, text.length(), bounds);

            Paint.FontMetricsInt font = paint.getFontMetricsInt();
            // Height comes from font metrics (bottom minus top) instead of glyph bounds, so every
            // string at a given size gets the same height.
            bounds.top = 0;
            bounds.bottom = font.bottom - font.top;
            // The left bearing is counted on both sides. For example, left 2 and width 100 give
            // 104.
            wh[0] = bounds.width() + bounds.left * 2;//marginLeft;
            wh[1] = bounds.height();
        }

    }

    /**
     * Returns a new bitmap that the caller owns, or null when either dimension is not positive.
     */
    public Bitmap drawText(String text, int w, int h) {
        if (w > 0 && h > 0) {
            Paint.FontMetricsInt font = paint.getFontMetricsInt();
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // The baseline sits at -ascent, so the tallest ascent touches the top edge.
            canvas.drawText(text, 0, -font.ascent, paint);
            canvas.save();

            return bitmap;
        }
        return null;
    }

    public void drawText(String text, int size, int w, int h, ByteBuffer buffer) {
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setAntiAlias(true);
        paint.setTextSize(size);
        Paint.FontMetricsInt font = paint.getFontMetricsInt();
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawText(text, 0, -font.ascent, paint);
        canvas.save();

        // The buffer needs at least w*h*4 bytes remaining, or copyPixelsToBuffer throws. The
        // bitmap is recycled right after the copy, so only the buffer keeps the pixels.
        bitmap.copyPixelsToBuffer(buffer);
        bitmap.recycle();
    }

}
