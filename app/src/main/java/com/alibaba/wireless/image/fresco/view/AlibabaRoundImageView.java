/*
 * Draws the view's image clipped to a centered circle. draw renders the normal view content into
 * an offscreen ARGB_8888 bitmap, drawRound erases every pixel outside the circle, and the result
 * is copied onto the real canvas. The paint built in init is the mask state the drawing steps
 * share.
 */
package com.alibaba.wireless.image.fresco.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

public class AlibabaRoundImageView extends AlibabaImageView {

    /**
     * Fully transparent paint in DST_IN mode: destination pixels under the painted area are
     * multiplied by alpha 0 and so become transparent.
     */
    private Paint mPaint;
    private Drawable mShadowDrawable;

    public AlibabaRoundImageView(Context context) {
        super(context);
        init(context);
    }

    public AlibabaRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AlibabaRoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * 计算图片经过缩放后可以显示的实际区域
     *
     * @param dstRect 输入参数，其中会存储可以显示的实际区域
     */
    private void calcRect(Rect dstRect) {
        // Fits the drawable's aspect ratio inside the view, centered. Example: a 200x100 drawable
        // (ratio 2) in a 300x300 view gives tempWidth 600 > 300, so tempHeight 150, top 75 and
        // rect (0, 75, 300, 225). Without a drawable dstRect is left untouched.
        if (mShadowDrawable != null) {
            float dstRatio = (float) mShadowDrawable.getIntrinsicWidth() / mShadowDrawable.getIntrinsicHeight();
            int measuredWidth = getMeasuredWidth();
            int measuredHeight = getMeasuredHeight();
            int left = 0, top = 0, right = 0, bottom = 0;
            int tempWidth = (int) (measuredHeight * dstRatio);
            if (tempWidth <= measuredWidth) {
                left += (measuredWidth - tempWidth) / 2;
                right = left + tempWidth;
                bottom = measuredHeight;
            } else {
                int tempHeight = (int) (measuredWidth / dstRatio);
                top += (measuredHeight - tempHeight) / 2;
                right = measuredWidth;
                bottom = top + tempHeight;
            }
            dstRect.set(left, top, right, bottom);
        }
    }

    private void drawRound(Canvas canvas) {
        float vw = getMeasuredWidth();
        float vh = getMeasuredHeight();
        // The radius is half the shorter side: a 200x100 view gets radius 50 centered at (100,
        // 50).
        float radius = vw > vh ? vh / 2 : vw / 2;
        Path path = new Path();
        path.addCircle(vw / 2, vh / 2, radius, Path.Direction.CCW);
        // INVERSE_WINDING fills everything outside the circle, which is the area the mask clears.
        path.setFillType(Path.FillType.INVERSE_WINDING);
        canvas.drawPath(path, mPaint);
    }

    private void init(Context context) {
        mPaint = new Paint();
        mPaint.setColor(Color.WHITE);
        mPaint.setAlpha(0);
        mPaint.setAntiAlias(true);
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    private void drawShadow(Canvas canvas, Rect dstRect) {
        if (mShadowDrawable != null) {
            Rect originBounds = new Rect();
            // The drawable's own bounds are copied and restored after drawing, so the temporary
            // rect does not stay on the drawable.
            originBounds.set(mShadowDrawable.getBounds());
            mShadowDrawable.setBounds(dstRect);
            mShadowDrawable.draw(canvas);
            mShadowDrawable.setBounds(originBounds);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (isInEditMode()) {
            super.draw(canvas);
            return;
        }
        int vw = getMeasuredWidth();
        int vh = getMeasuredHeight();
        // Bitmap.createBitmap rejects a zero or negative size, so an unmeasured view draws
        // normally without rounding.
        if (vw <= 0 || vh <= 0) {
            super.draw(canvas);
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(vw, vh, Bitmap.Config.ARGB_8888);
        if (bitmap != null) {
            Canvas bitmapCanvas = new Canvas(bitmap);
            // The view content must be drawn first, because the mask can only clear pixels already
            // in the bitmap.
            super.draw(bitmapCanvas);
            Rect drawRect = new Rect();
            calcRect(drawRect);
            drawRound(bitmapCanvas);
            canvas.drawBitmap(bitmap, 0, 0, null);
            // A new bitmap is allocated and recycled on every draw.
            bitmap.recycle();
        } else {
            super.draw(canvas);
        }

    }
}
