/*
 * Paints a solid rectangle of a fixed pixel size, centred inside whatever bounds the drawable is
 * given, so the background keeps its size when the view grows or shrinks; alpha and colour filter
 * both go to the single Paint used for drawing.
 */
package com.alibaba.wireless.detail_ng.commonlightoff.sku;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class SizedBackgroundDrawable extends Drawable {
    private final Paint paint = new Paint();
    private final int width;
    private final int height;

    public SizedBackgroundDrawable(int color, int width, int height) {
        paint.setColor(color);
        this.width = width;
        this.height = height;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        Rect rect = getBounds();
        // Each half-extent uses integer division, so an odd width of 5 gives 2 on each side of the
        // centre and a 4-pixel wide rectangle; the drawn size never follows the bounds.
        canvas.drawRect(rect.centerX() - width / 2, rect.centerY() - height / 2, rect.centerX() + width / 2, rect.centerY() + height / 2, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
