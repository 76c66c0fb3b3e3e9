/*
 * Draws a horizontal progress bar: the full background in backColor, then the same shape again in
 * frontColor clipped to the filled part. cacheRect is the shape drawn, either the bounds or, when
 * scaleY is positive, a vertically shrunk band with fully rounded ends; clipRect covers its left
 * percent. onBoundsChange and setPercent both rebuild clipRect from cacheRect, so setScaleY must
 * be called before bounds are set to take effect.
 */
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.expressionpkgstore;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

class ProgressDrawable extends Drawable {

    private Paint paint = new Paint();
    private int backColor = Color.GRAY;
    private int frontColor = Color.GREEN;
    private float radius = 0;
    private float percent = 0;
    private Rect clipRect = new Rect();
    private RectF cacheRect = new RectF();
    /**
     * Fraction of the bounds height kept for the bar; zero or negative means the full height is
     * used.
     */
    private float scaleY = -1;

    public ProgressDrawable(int backColor, int frontColor) {
        super();
        this.backColor = backColor;
        this.frontColor = frontColor;
    }

    public ProgressDrawable(final int backColor, final int frontColor, float radius) {
        this.backColor = backColor;
        this.frontColor = frontColor;
        this.radius = radius;
    }

    @Override
    public void setAlpha(int alpha) {
        this.paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(final ColorFilter cf) {
        this.paint.setColorFilter(cf);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        final int alpha = this.paint.getAlpha();
        if (alpha == 0) {
            return PixelFormat.TRANSPARENT;
        } else if (alpha > 0 && alpha < 255 || scaleY > 0) {
            return PixelFormat.TRANSLUCENT;
        } else {
            return PixelFormat.OPAQUE;
        }
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);

        if (scaleY > 0) {
            doScale(bounds);
        } else {
            cacheRect.set(bounds);
        }
        // Example: bounds 200 wide starting at x 10 with percent 25 gives a clip from x 10 to 10 +
        // 200 * 25 / 100 = 60.
        this.clipRect.set((int) cacheRect.left, (int) cacheRect.top, (int) (cacheRect.left + cacheRect.width() * this.percent / 100), (int) cacheRect.bottom);

    }

    private void doScale(Rect bounds) {

        int height = com.alibaba.wireless.security.aopsdk.replace.android.graphics.Rect.height(bounds);
        // Removes the same amount from top and bottom: height 40 with scaleY 0.5 gives 40 * 0.5 /
        // 2 = 10, leaving a 20 tall band.
        int scaleHeight = (int) (height * (1 - scaleY) / 2);
        cacheRect.set(bounds.left, bounds.top + scaleHeight, bounds.right, bounds.bottom - scaleHeight);

        // Half the band height makes the ends semicircles, for example 10 for a 20 tall band; this
        // replaces any radius passed to the constructor or setRadius.
        radius = cacheRect.height() / 2;

    }

    public void setScaleY(float scaleY) {
        this.scaleY = scaleY;
    }

    /**
     * 进度百分比，取值范围0 - 100
     *
     * @param percent
     */
    public void setPercent(final float percent) {

        // Values outside 0 to 100 are ignored and leave the old percent and clip in place.
        if (percent < 0 || percent > 100) {
            return;
        }

        // The clip rect is built from the current cacheRect. If the bounds change later, the clip
        // rect is rebuilt in onBoundsChange.
        if (this.percent == percent) {
            return;
        }

        this.percent = percent;

        final RectF rect = cacheRect;

        float width = rect.right - rect.left;

        this.clipRect.set((int) rect.left, (int) rect.top, (int) (rect.left + width * this.percent / 100), (int) rect.bottom);
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        paint.setColor(this.backColor);
        // The save and restore pair undoes the clip, so it does not affect whatever the canvas
        // draws after this drawable.
        canvas.save();
        if (radius > 0) {

            // Drawing the whole rounded shape twice and clipping only the second pass keeps the
            // filled part's left corners rounded while its right edge stays straight.
            canvas.drawRoundRect(cacheRect, radius, radius, paint);
            paint.setColor(this.frontColor);
            canvas.clipRect(this.clipRect);
            canvas.drawRoundRect(cacheRect, radius, radius, paint);
        } else {
            canvas.drawRect(cacheRect, paint);
            paint.setColor(this.frontColor);
            canvas.clipRect(this.clipRect);
            canvas.drawRect(cacheRect, paint);
        }

        canvas.restore();

    }

    /**
     * Takes effect from the next draw; bounds changes after setScaleY will overwrite it.
     */
    public void setRadius(float radius) {
        this.radius = radius;
    }

}
