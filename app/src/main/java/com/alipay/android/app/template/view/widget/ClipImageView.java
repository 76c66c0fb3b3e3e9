/*
 * An ImageView that, when it has a border radius and holds a BitmapDrawable, paints the bitmap
 * itself through a shader into a rounded rectangle instead of using ImageView's normal drawing.
 * setBorderRadius stores the radius that draw reads on each pass.
 */
package com.alipay.android.app.template.view.widget;

import android.content.Context;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.alipay.android.app.template.util.TemplateLayoutParams;

public class ClipImageView extends ImageView {

    protected float mBorderRadius = 0.0f;

    public ClipImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ClipImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClipImageView(Context context) {
        super(context);
    }

    @Override
    public void draw(Canvas canvas) {

        // When this branch paints, super.draw is skipped, so the view's background, scale type and
        // image matrix are not applied.
        if (mBorderRadius != TemplateLayoutParams.DEFAULT_UNITSPEC) {
            // Only a BitmapDrawable is clipped. Any other drawable type is drawn by ImageView.
            BitmapDrawable drawable = getDrawable() instanceof BitmapDrawable
                    ? (BitmapDrawable) getDrawable() : null;

            if (drawable != null) {
                BitmapShader bitmapShader = new BitmapShader(drawable.getBitmap(), Shader.TileMode.CLAMP,
                        Shader.TileMode.CLAMP);

                RectF rectFSrc = new RectF(0, 0, getWidth(), getHeight());
                int w = drawable.getBitmap().getWidth();
                int h = drawable.getBitmap().getHeight();
                RectF rectFDes = new RectF(0, 0, w, h);

                Matrix matrix = new Matrix();
                // CENTER scales the bitmap uniformly to fit the view and centres it, and CLAMP
                // repeats the edge pixels into any space left over. Example: a 50x50 bitmap in a
                // 200x100 view scales by 2 to 100x100 at x offset 50, and the 50 px strips on
                // either side show repeated edge columns.
                matrix.setRectToRect(rectFDes, rectFSrc, Matrix.ScaleToFit.CENTER);
                bitmapShader.setLocalMatrix(matrix);

                Paint paint = new Paint();
                paint.setAntiAlias(true);
                paint.setShader(bitmapShader);

                canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
                        | Paint.FILTER_BITMAP_FLAG));
                canvas.drawRoundRect(rectFSrc, mBorderRadius, mBorderRadius, paint);
            } else {
                super.draw(canvas);
            }
        } else {
            super.draw(canvas);
        }
    }

    /**
     * Only stores the radius; it shows on the next draw.
     */
    public void setBorderRadius(float borderRadius) {
        mBorderRadius = borderRadius;
    }
}
