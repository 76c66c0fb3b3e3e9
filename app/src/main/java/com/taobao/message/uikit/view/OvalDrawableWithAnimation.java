/*
 * Draws an oval in one of two modes, chosen by the mode field in draw. setGradient hands drawing
 * to GradientDrawable's own gradient. setBitmap switches to drawing a bitmap clipped to the oval
 * on an offscreen layer, with a translucent dark tint over it. In bitmap mode, animate moves
 * mDelta from the oval's width down to zero, and draw and adjustBmp both shift by it, so the
 * bitmap slides in from the right.
 */
package com.taobao.message.uikit.view;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import androidx.annotation.Nullable;
import android.view.animation.DecelerateInterpolator;

import com.taobao.message.kit.util.LocalLog;

/**
 * 椭圆的Drawable，支持渐变色或bitmap，bitmap模式下支持平移展开动画
 */
public class OvalDrawableWithAnimation extends GradientDrawable {

    static final int MODE_GRADIENT = 0;
    static final int MODE_XFER_BMP = 1;
    String TAG="OvalDrawableWithAnimation";
    private static final int COLOR = Color.parseColor("#55000000");
    private Bitmap mBitmap;
    /**
     * SRC_IN keeps the bitmap's pixels only where the layer already holds the oval.
     */
    private PorterDuffXfermode mXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
    private BitmapShader mBitmapShader;
    private int mode = MODE_GRADIENT;
    private Matrix mMatrix = new Matrix();
    private final RectF mRect = new RectF();
    /**
     * Offset in pixels: 0 shows the whole bitmap, and the oval width shows none of it.
     */
    private float mDelta = 0;
    /**
     * mPaint0 paints the oval (background color, then tint); mPaint carries the bitmap shader and
     * transfer mode.
     */
    private Paint mPaint0;
    private Paint mPaint;

    public OvalDrawableWithAnimation() {
        mPaint0 = new Paint();
        mPaint0.setAntiAlias(true);
        mPaint = new Paint();
    }

    /**
     * Below API 16 only the to color is used, as a solid fill. Dropping the bitmap and resetting
     * mode makes draw defer to GradientDrawable.
     */
    public void setGradient(int from,int to) {
        setShape(OVAL);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            setColors(new int[]{
                    from, to
            });
            setOrientation(Orientation.LEFT_RIGHT);
        } else {
            setColor(to);
        }
        setGradientCenter(0.5f, 0.5f);
        mBitmap = null;
        mode = MODE_GRADIENT;
    }

    /**
     * A null bitmap still switches to bitmap mode; adjustBmp then clears mPaint's shader instead
     * of setting one.
     */
    public void setBitmap(int bgColor, @Nullable Bitmap bitmap) {
        mPaint0.setColor(bgColor);
        mBitmap = bitmap;
        if (mBitmap != null) {
            mBitmapShader = new BitmapShader(mBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        }
        mode = MODE_XFER_BMP;
    }


    @Override
    public void draw(Canvas canvas) {
        if (mode == MODE_XFER_BMP) {
            mRect.set(getBounds());
            // The offscreen layer keeps SRC_IN from blending with pixels already on the canvas;
            // restoreToCount composites the layer back.
            int saved = canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(), mPaint,
                    Canvas.ALL_SAVE_FLAG);
            // The shader matrix must be set before the rect is drawn, because it depends on the
            // current mRect and mDelta.
            adjustBmp();
            canvas.drawOval(mRect, mPaint0);
            mPaint.setXfermode(mXfermode);
            // Only the part right of left + mDelta is filled; for example, width 200 and mDelta
            // 150 give a 50 px strip showing the bitmap's leftmost 50 px.
            canvas.drawRect(new RectF(mRect.left + mDelta, mRect.top, mRect.right, mRect.bottom), mPaint);

            mPaint.setXfermode(null);
            // Temporarily paints with this tint; the background color set in setBitmap is
            // restored afterwards.
            int bgColor = mPaint0.getColor();
            mPaint0.setColor(COLOR);
            canvas.drawOval(mRect, mPaint0);
            mPaint0.setColor(bgColor);
            canvas.restoreToCount(saved);
        } else {
            super.draw(canvas);
        }
    }

    private void adjustBmp() {

        // The bitmap is stretched to fill mRect exactly, so dx and dy come out as zero and only
        // mDelta shifts it; a 100x50 bitmap in a 200x200 rect scales by 2 and 4.
        if (mBitmap != null) {
            int imageWidth = mBitmap.getWidth();
            int imageHeight = mBitmap.getHeight();
            float scaleX = mRect.width() / imageWidth;
            float scaleY = mRect.height() / imageHeight;
            float dx = (mRect.width() - scaleX * imageWidth) * 0.5f;
            float dy = (mRect.height() - scaleY * imageHeight) * 0.5f;
            LocalLog.d(TAG,"Shader" + scaleX + " " + scaleY + " t " + dx + dy);
            mMatrix.reset();
            mMatrix.postScale(scaleX, scaleY);
            mMatrix.postTranslate(dx + mDelta, dy);
            if (mBitmapShader != null) {
                mBitmapShader.setLocalMatrix(mMatrix);
                mPaint.setShader(mBitmapShader);
            }
        } else {
            mPaint.setShader(null);
        }

    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        LocalLog.d(TAG,"onBoundsChange " + bounds.width());
        // Keeps mRect current, so animate reads the new width even before the next draw.
        mRect.set(bounds);
    }

    /**
     * Does nothing in gradient mode, and the listener is then never called. The range comes from
     * mRect when this is called, so with bounds not yet set it runs from 0 to 0.
     */
    public void animate(long dur, final OvalDrawableWithAnimationListener listener) {
        LocalLog.d(TAG,"animate " + dur + "s" + " to " + mRect.width());
        if (mode == MODE_XFER_BMP) {
            final float max = mRect.width();
            ValueAnimator anim = ValueAnimator.ofFloat(max, 0);
            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    mDelta = (float) animation.getAnimatedValue();
                    LocalLog.d(TAG,"animate: onAnimationUpdate:", mDelta );
                    invalidateSelf();
                    if (listener != null) {
                        listener.onAnimationUpdate(animation, max);
                    }
                }
            });
            anim.setInterpolator(new DecelerateInterpolator());
            anim.setDuration(dur);
            anim.start();
        }
    }

    /**
     * Called on each frame; max is the starting offset, the oval width when animate was called.
     */
    public interface OvalDrawableWithAnimationListener {
        void onAnimationUpdate(ValueAnimator animation, float max);
    }
}
