/*
 * Draws a bitmap, or a solid color in its place, inside the drawable's bounds, with an optional
 * circle, a uniform corner radius, per-corner radii and a stroked border. Setters change fields
 * and invalidate; the geometry is rebuilt lazily in updateDstRect at the next draw whenever
 * mApplyGravity is set. onBoundsChange and setBitmap build a center-crop matrix for the
 * BitmapShader that paints the rounded shapes. A nonzero color field takes priority over the
 * bitmap in draw. Images can also come from a URL through an ImageLoader obtained from
 * AdapterFactory, which answers through onImageLoaded or onImageLoadFailed; results are dropped
 * while the instance is flagged as in the cache pool, and reset() returns most state to defaults
 * so the object can be reused.
 */
package com.taobao.tao.flexbox.layoutmanager.drawable;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.Gravity;

import androidx.core.view.GravityCompat;

import com.taobao.tao.flexbox.layoutmanager.adapter.AdapterFactory;
import com.taobao.tao.flexbox.layoutmanager.adapter.interfaces.ImageLoader;
import com.taobao.tao.flexbox.layoutmanager.core.TNodeEngine;
import com.taobao.tao.flexbox.layoutmanager.util.ResUtil;

import java.util.Arrays;

/**
 *
 * 圆角图片Drawable，
 * 支持图片重用、纯色填充和color混合模式
 */
public class RoundedBitmapDrawable extends Drawable implements ImageLoader.ImageLoadCallback {

    /** 默认的画笔参数 */
    private static final int DEFAULT_PAINT_FLAGS =
            Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG;

    /** 处理图片模式 */
    private PorterDuff.Mode mTintMode = PorterDuff.Mode.SRC_IN;

    /**
     * Tint colors per state, read by updateTint together with mTintMode; when null, updateTint
     * clears any color filter.
     */
    private ColorStateList mTintList;

    /** 页面显示密度 */
    private int mTargetDensity = DisplayMetrics.DENSITY_DEFAULT;
    /** 原图宽 */
    private int mBitmapWidth;
    /** 原图高 */
    private int mBitmapHeight;
    /** 原图 */
    private Bitmap mBitmap;
    /** 图片的位置 */
    private int mGravity = Gravity.FILL;

    /** 画笔 */
    private final Paint mPaint = new Paint(DEFAULT_PAINT_FLAGS);
    /**
     * Stroke paint for the border, created lazily by setCornerWidth or setCornerColor and null
     * until one of them runs; draw uses it only when mCornerWidth is above zero, which requires
     * setCornerWidth to have run.
     */
    private Paint mBorderPaint;
    /**
     * Center-crop scale and offset for the shader, built by updateShaderMatrix or setBitmap and
     * pushed into the shader only inside updateDstRect.
     */
    private final Matrix mShaderMatrix = new Matrix();
    /**
     * Rounded outline of the image area, used when mCornerRadii is set and rebuilt in
     * updateDstRect.
     */
    private Path dstPath = new Path();
    /**
     * Rounded outline of the border stroke for per-corner radii, built from mCornerRect.
     */
    private Path cornerPath = new Path();
    final Rect mDstRect = new Rect();   // Gravity.apply() sets this
    /**
     * Float copy of the image area after the border inset, used by drawRoundRect and dstPath.
     */
    private final RectF mDstRectF = new RectF();
    /**
     * Rect on the center line of the border stroke, mDstRect inset by half the border width; it is
     * set only when that width is above zero.
     */
    private final RectF mCornerRect = new RectF();

    /**
     * Dirty flag: while true, the next draw recomputes the rects, paths and shader matrix in
     * updateDstRect, which then clears it.
     */
    private boolean mApplyGravity = true;

    /**
     * CLAMP shader over mBitmap, so pixels past the bitmap edge repeat the edge color; null when
     * there is no bitmap.
     */
    private BitmapShader mBitmapShader;

    private boolean mIsCircular;
    /**
     * Uniform corner radius in pixels; in circle mode it is recomputed as half the shorter side.
     */
    private float mCornerRadius;
    /**
     * Border stroke width in pixels; 0 means no border.
     */
    private int mCornerWidth;
    private int mCornerColor;
    /**
     * Per-corner radii handed to Path.addRoundRect, which reads eight values, an x and a y radius
     * per corner; when non-null they replace mCornerRadius in draw.
     */
    private float[] mCornerRadii;

    /**
     * Created lazily from AdapterFactory on first use by setImageUrl or setScrollState; if the
     * factory returns null, both methods skip loading.
     */
    private ImageLoader imageLoader;
    /**
     * External listener that onImageLoaded and onImageLoadFailed forward results to.
     */
    private ImageLoader.ImageLoadCallback callback;

    /**
     * Last URL requested, kept so setScrollState can request it again once scrolling stops.
     */
    private String currentUrl;
    /**
     * Solid fill color; 0 means none, and draw then falls back to the bitmap.
     */
    private int color;
    /** 来自缓存池的 */
    private boolean inCachePool;

    /**
     * 构造函数
     * @param res
     */
    public RoundedBitmapDrawable(Resources res) {
        // Without Resources the density stays at DENSITY_DEFAULT.
        if (res != null) {
            mTargetDensity = res.getDisplayMetrics().densityDpi;
        }
        mBitmap = null;
    }

    /**
     * 构造函数
     * @param res
     * @param bitmap 原图
     */
    public RoundedBitmapDrawable(Resources res, Bitmap bitmap) {
        if (res != null) {
            mTargetDensity = res.getDisplayMetrics().densityDpi;
        }
        mBitmap = bitmap;
        if (mBitmap != null) {
            computeBitmapSize();
            // The shader starts with an identity local matrix; the center-crop matrix is built
            // only when the bounds change.
            mBitmapShader = new BitmapShader(mBitmap, Shader.TileMode.CLAMP,
                    Shader.TileMode.CLAMP);
        } else {
            // Sizes of -1 make getIntrinsicWidth and getIntrinsicHeight report no intrinsic size,
            // following the Drawable convention.
            mBitmapWidth = mBitmapHeight = -1;
            mBitmapShader = null;
        }
    }

    public final Paint getPaint() {
        return mPaint;
    }

    public final Bitmap getBitmap() {
        return mBitmap;
    }

    /**
     * 计算图片的尺寸
     */
    private void computeBitmapSize() {
        // getScaledWidth converts from the bitmap's own density to mTargetDensity; for example, a
        // bitmap 200 pixels wide at 320 dpi, drawn at 160 dpi, counts as 100 wide.
        mBitmapWidth = mBitmap.getScaledWidth(mTargetDensity);
        mBitmapHeight = mBitmap.getScaledHeight(mTargetDensity);
    }

    /**
     * 设置图像绘制时的目标密度
     * @param canvas
     */
    public void setTargetDensity(Canvas canvas) {
        // A canvas density of 0 ends up as DENSITY_DEFAULT through the int overload.
        setTargetDensity(canvas.getDensity());
    }

    /**
     * 设置图像绘制时的目标密度
     * @param metrics
     */
    public void setTargetDensity(DisplayMetrics metrics) {
        setTargetDensity(metrics.densityDpi);
    }

    /**
     * 设置图像绘制时的目标密度
     * @param density
     */
    public void setTargetDensity(int density) {
        // The comparison uses the raw argument, so it checks 0 before 0 is mapped to the default.
        if (mTargetDensity != density) {
            // A density of 0 means unknown, so it is replaced by DENSITY_DEFAULT (160).
            mTargetDensity = density == 0 ? DisplayMetrics.DENSITY_DEFAULT : density;
            if (mBitmap != null) {
                computeBitmapSize();
            }
            invalidateSelf();
        }
    }

    /**
     * 获取重力
     * @return
     */
    public int getGravity() {
        return mGravity;
    }

    /**
     * 设置重力
     * @param gravity
     */
    public void setGravity(int gravity) {
        if (mGravity != gravity) {
            mGravity = gravity;
            // Gravity changes where the image sits in the bounds, so the geometry is rebuilt at
            // the next draw.
            mApplyGravity = true;

            invalidateSelf();
        }
    }

    /**
     * 设置抗锯齿
     * @param aa
     */
    public void setAntiAlias(boolean aa) {
        mPaint.setAntiAlias(aa);
        invalidateSelf();
    }

    /**
     * 是否设置抗锯齿
     * @return
     */
    public boolean hasAntiAlias() {
        return mPaint.isAntiAlias();
    }

    /**
     * 设置过滤位图
     * @param filter
     */
    @Override
    public void setFilterBitmap(boolean filter) {
        mPaint.setFilterBitmap(filter);
        invalidateSelf();
    }

    /**
     * 设置抖动
     * @param dither
     */
    @Override
    public void setDither(boolean dither) {
        mPaint.setDither(dither);
        invalidateSelf();
    }


    void gravityCompatApply(int gravity, int w, int h, Rect container, Rect outRect) {
        // Layout direction 0 is left-to-right, so START and END gravities resolve to left and
        // right.
        GravityCompat.apply(gravity, w, h, container, outRect, 0 /* no layout direction */);
    }

    /**
     * Recomputes the draw geometry only when mApplyGravity is set, so repeated draws with
     * unchanged state reuse mDstRect, mDstRectF, mCornerRect and the paths; draw calls it before
     * using any of them.
     */
    void updateDstRect() {
        if (mApplyGravity) {
            if (mIsCircular) {
                // In circle mode the bitmap is first placed as a square of its shorter side, then
                // trimmed to a square centered in the placed rect.
                final int minDimen = Math.min(mBitmapWidth, mBitmapHeight);
                gravityCompatApply(mGravity, minDimen, minDimen, getBounds(), mDstRect);
                final int minDstDimen = Math.min(com.alibaba.wireless.security.aopsdk.replace.android.graphics.Rect.width(mDstRect),
                        com.alibaba.wireless.security.aopsdk.replace.android.graphics.Rect.height(mDstRect));
                // Example: with FILL gravity and 100x60 bounds the placed rect is 100x60, so
                // minDstDimen is 60, insetX is 20 and insetY is 0, giving a 60x60 square with
                // radius 30.
                final int insetX = Math.max(0, (com.alibaba.wireless.security.aopsdk.replace.android.graphics.Rect.width(mDstRect) - minDstDimen) / 2);
                final int insetY = Math.max(0, (com.alibaba.wireless.security.aopsdk.replace.android.graphics.Rect.height(mDstRect) - minDstDimen) / 2);

                mDstRect.inset(insetX, insetY);
                mCornerRadius = minDstDimen * 0.5f;
            } else {
                gravityCompatApply(mGravity, mBitmapWidth, mBitmapHeight, getBounds(), mDstRect);
            }
            mDstRectF.set(mDstRect);
            // The stroke is centered on mCornerRect, so half the width lies on each side of it,
            // and the image is shrunk by the full width to sit inside; with width 4 the border
            // rect is inset by 2 and the image by 4, and an odd width such as 3 insets the border
            // rect by only 1 through integer division.
            if (mCornerWidth > 0) {
                mCornerRect.set(mDstRect);
                mCornerRect.inset(mCornerWidth / 2, mCornerWidth / 2);
                mDstRect.inset(mCornerWidth, mCornerWidth);
                mDstRectF.set(mDstRect);
            }

            // Paths are built only for per-corner radii; a uniform radius is drawn directly with
            // drawRoundRect.
            if (mCornerRadii != null) {
                cornerPath.reset();
                dstPath.reset();
                cornerPath.addRoundRect(mCornerRect, mCornerRadii, Path.Direction.CW);
                dstPath.addRoundRect(mDstRectF, mCornerRadii, Path.Direction.CW);
            }

            // The local matrix is applied here, so matrix changes made by onBoundsChange or
            // setBitmap reach the shader only at the draw after mApplyGravity is set.
            if (mBitmapShader != null) {
                mBitmapShader.setLocalMatrix(mShaderMatrix);
                mPaint.setShader(mBitmapShader);
            }

            mApplyGravity = false;
        }
    }

    /**
     * 绘制圆角
     * @param canvas
     */
    @Override
    public void draw(Canvas canvas) {
        final Bitmap bitmap = mBitmap;
        // Nothing to draw when there is neither a bitmap nor a fill color.
        if (bitmap == null && color == 0) {
            return;
        }
        // A fill color wins over the bitmap; drawColor fills the canvas's whole clip, not only the
        // bounds.
        if (color != 0) {
            canvas.drawColor(color);
            return;
        }
        updateDstRect();
        // No shader means no rounding was requested (a radius at or under 0.05), so the bitmap is
        // stretched into mDstRect.
        if (mPaint.getShader() == null) {
            // 绘制原图
            canvas.drawBitmap(bitmap, null, mDstRect, mPaint);
        } else { // 绘制圆角
            // With a border the image is painted first and the stroke on top of it, so the stroke
            // covers the image's outer edge.
            if (mCornerRadii != null) {
                if (mCornerWidth > 0) {
                    canvas.drawPath(dstPath, mPaint);
                    canvas.drawPath(cornerPath, mBorderPaint);
                } else {
                    canvas.drawPath(dstPath, mPaint);
                }
            } else {
                if (mCornerWidth > 0) {
                    // The image radius is reduced by the border width so it follows the inside of
                    // the stroke; for example, radius 20 and width 4 give 16 for the image and 20
                    // for the border.
                    canvas.drawRoundRect(mDstRectF, mCornerRadius - mCornerWidth, mCornerRadius - mCornerWidth, mPaint);
                    canvas.drawRoundRect(mCornerRect, mCornerRadius, mCornerRadius, mBorderPaint);
                } else {
                    canvas.drawRoundRect(mDstRectF, mCornerRadius, mCornerRadius, mPaint);
                }
            }
        }
    }


    /**
     * 设置alpha
     * @param alpha
     */
    @Override
    public void setAlpha(int alpha) {
        // Skips invalidation when the alpha is unchanged.
        if (alpha != mPaint.getAlpha()) {
            mPaint.setAlpha(alpha);
            invalidateSelf();
        }
    }

    /**
     * 获取alpha
     * @return
     */
    @Override
    public int getAlpha() {
        return mPaint.getAlpha();
    }

    /**
     * 设置颜色过滤器
     * @param colorFilter
     */
    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    /**
     * 获取颜色过滤器
     * @return
     */
    @Override
    public ColorFilter getColorFilter() {
        return mPaint.getColorFilter();
    }

    /**
     * 设置是否圆形
     * @param circular
     */
    public void setCircular(boolean circular) {
        mIsCircular = circular;
        mApplyGravity = true;

        // Turning the circle on takes the radius from the bitmap size for now, and updateDstRect
        // later replaces it with half the placed square; turning it off goes through
        // setCornerRadius(0), which removes the shader so the bitmap draws unrounded.
        if (circular) {
            updateCircularCornerRadius();
            mPaint.setShader(mBitmapShader);
            invalidateSelf();
        } else {
            setCornerRadius(0);
        }
    }

    private void updateCircularCornerRadius() {
        // Integer division: a 101x99 bitmap gives 49, not 49.5.
        mCornerRadius = Math.min(mBitmapHeight, mBitmapWidth) / 2;
    }

    /**
     * 是否是圆形的
     * @return
     */
    public boolean isCircular() {
        return mIsCircular;
    }

    private static boolean isGreaterThanZero(float toCompare) {
        // Radii at or under 0.05 pixels count as zero, so they draw as a plain bitmap without the
        // shader.
        return toCompare > 0.05f;
    }

    /**
     * 设置圆角度数
     * @param cornerRadius
     */
    public void setCornerRadius(float cornerRadius) {
        // Returns early only when the radius is unchanged and no per-corner radii are active, so
        // repeating the same value still clears per-corner radii.
        if (mCornerRadius == cornerRadius && mCornerRadii == null) {
            return;
        }

        // A uniform radius replaces per-corner radii and circle mode; mApplyGravity is not set
        // because draw reads mCornerRadius directly.
        mCornerRadii = null;

        mIsCircular = false;
        if (isGreaterThanZero(cornerRadius)) {
            mPaint.setShader(mBitmapShader);
        } else {
            mPaint.setShader(null);
        }

        mCornerRadius = cornerRadius;
        invalidateSelf();
    }

    /**
     * 设置圆角度数（左上、右上、右下、左下）
     * @param cornerRadii
     */
    public void setCornerRadii(float[] cornerRadii) {
        // The same array reference, or an array with equal contents, changes nothing; otherwise
        // the array itself is stored, so later changes to its values take effect only when
        // updateDstRect rebuilds the paths.
        if (cornerRadii == this.mCornerRadii) {
            return;
        }

        if (cornerRadii != null && mCornerRadii != null
                && Arrays.equals(cornerRadii, mCornerRadii)) {
            return;
        }
        // Per-corner radii always use the shader, even when every value is 0, and the paths must
        // be rebuilt.
        mIsCircular = false;
        mCornerRadius = 0;
        mCornerRadii = cornerRadii;
        mApplyGravity = true;
        mPaint.setShader(mBitmapShader);
        invalidateSelf();
    }

    /**
     * 设置边框宽度
     * @param cornerWidth
     */
    public void setCornerWidth(int cornerWidth) {
        if (mCornerWidth == cornerWidth) {
            return;
        }
        // Any border change turns circle mode off but keeps the current mCornerRadius.
        mIsCircular = false;
        mCornerWidth = cornerWidth;
        mApplyGravity = true;
        if (mBorderPaint == null) {
            mBorderPaint = new Paint(DEFAULT_PAINT_FLAGS);
            mBorderPaint.setStyle(Paint.Style.STROKE);
        }
        // The stroke is centered on mCornerRect, so its width equals the inset applied to the
        // image.
        mBorderPaint.setStrokeWidth(cornerWidth);
        invalidateSelf();
    }

    /**
     * 设置圆角边框颜色
     * @param color
     */
    public void setCornerColor(int color) {
        if (mCornerColor == color) {
            return;
        }
        mIsCircular = false;
        // A color change alters no geometry, so the dirty flag is left alone.
        mCornerColor = color;
        if (mBorderPaint == null) {
            mBorderPaint = new Paint(DEFAULT_PAINT_FLAGS);
            mBorderPaint.setStyle(Paint.Style.STROKE);
        }
        mBorderPaint.setColor(color);
        invalidateSelf();
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);

        // In circle mode the radius is refreshed from the bitmap, and updateDstRect refines it at
        // the next draw.
        if (mIsCircular) {
            updateCircularCornerRadius();
        }

        // The center-crop matrix depends on the bounds size, so it is rebuilt here, and the dirty
        // flag makes the next draw push it into the shader.
        updateShaderMatrix();
        mApplyGravity = true;
    }

    /**
     * Scales the bitmap to cover the bounds and centers the overflow: comparing the aspect ratios
     * by cross-multiplication, a relatively wider bitmap is scaled to the bounds height and
     * shifted horizontally, otherwise it is scaled to the width and shifted vertically.
     */
    private void updateShaderMatrix() {
        if (mBitmap == null) {
            return;
        }
        int w1 = mBitmap.getWidth();
        int h1 = mBitmap.getHeight();
        int w2 = com.alibaba.wireless.security.aopsdk.replace.android.graphics.Rect.width(getBounds());
        int h2 = com.alibaba.wireless.security.aopsdk.replace.android.graphics.Rect.height(getBounds());
        float dx = 0, dy = 0;
        float ratio;
        // Example: a 200x100 bitmap in 100x100 bounds gives 20000 > 10000, so ratio is 1 and dx is
        // -50, and the middle 100 columns show.
        if (w1 * h2 > w2 * h1) {
            ratio = h2 * 1.0f / h1;
            dx = (w2 - w1 * ratio) * 0.5f;
        } else {
            ratio = w2 * 1.0f / w1;
            dy = (h2 - h1 * ratio) * 0.5f;
        }
        mShaderMatrix.setScale(ratio, ratio);
        mShaderMatrix.postTranslate(Math.round(dx), Math.round(dy));
    }

    /**
     * 返回圆角度数
     * @return
     */
    public float getCornerRadius() {
        return mCornerRadius;
    }

    /**
     * 获取宽
     * @return
     */
    @Override
    public int getIntrinsicWidth() {
        // Bitmap size scaled to the target density, or -1 when there is no bitmap.
        return mBitmapWidth;
    }

    /**
     * 获取高
     * @return
     */
    @Override
    public int getIntrinsicHeight() {
        return mBitmapHeight;
    }

    /**
     * 获取透明度
     * @return
     */
    @Override
    public int getOpacity() {
        // OPAQUE only for FILL gravity with no circle, no radius over 0.05, a bitmap without alpha
        // and a fully opaque paint; every other case reports TRANSLUCENT.
        return (mGravity != Gravity.FILL || mIsCircular
                || isGreaterThanZero(mCornerRadius) || mBitmap == null || mBitmap.hasAlpha()
                || mPaint.getAlpha() < 255) ? PixelFormat.TRANSLUCENT : PixelFormat.OPAQUE;
    }

    // 设置bitmap
    public void setBitmap(Bitmap bitmap) {
        if (mBitmap == bitmap) {
            return;
        }
        // Clears any fill color so that the new bitmap is what draw shows.
        color = 0;
        mBitmap = bitmap;
        if (mBitmap != null) {
            computeBitmapSize();
            int w1 = mBitmap.getWidth();
            int h1 = mBitmap.getHeight();
            // Uses the bounds as they are now; onBoundsChange rebuilds this matrix later. With
            // empty bounds the ratio comes out 0.
            int w2 = com.alibaba.wireless.security.aopsdk.replace.android.graphics.Rect.width(getBounds());
            int h2 = com.alibaba.wireless.security.aopsdk.replace.android.graphics.Rect.height(getBounds());
            float dx = 0, dy = 0;
            float ratio;
            // Same center-crop computation as updateShaderMatrix.
            if (w1 * h2 > w2 * h1) {
                //h2/h1
                ratio = h2*1.0f/ h1;
                dx = (w2 - w1 * ratio) * 0.5f;
            } else {
                //w2/w1
                ratio = w2*1.0f/ w1;
                dy = (h2 - h1 * ratio) * 0.5f;
            }
            mShaderMatrix.setScale(ratio, ratio);
            //dx和dy中间只有一个值
            mShaderMatrix.postTranslate(Math.round(dx), Math.round(dy));
            // The new shader reaches the paint when updateDstRect runs or when a corner or circle
            // setter installs it.
            mBitmapShader = new BitmapShader(mBitmap, Shader.TileMode.CLAMP,
                    Shader.TileMode.CLAMP);
        } else {
            // Without a bitmap the intrinsic size becomes -1 and the shader is dropped; draw then
            // returns early unless a color is set.
            mBitmapWidth = mBitmapHeight = -1;
            mBitmapShader = null;
        }
        // Bitmap size and shader changed, so the geometry is rebuilt at the next draw.
        mApplyGravity = true;
        invalidateSelf();
    }

    public void setScrollState(int newState) {
        if (imageLoader == null) {
            // Shares the lazily created loader with setImageUrl.
            imageLoader = AdapterFactory.instance().createImageLoader();
        }
        if (imageLoader != null) {
            // 2：惯性滑动中，0：静止
            boolean onFling = newState == 2;
            imageLoader.setOnFling(onFling);
            // 静止后，若加载状态为1则重新加载当前图片
            if (!onFling && newState == 0 && imageLoader.getLoadState() == 1) {
                setImageUrl(currentUrl);
            }
        }
    }

    public void setImageUrl(String imgUrl) {
        currentUrl = imgUrl;
        // Data URIs are decoded synchronously on the calling thread; if decoding yields null, the
        // previous bitmap stays.
        if (imgUrl != null && imgUrl.startsWith("data:image")) {
            Bitmap bitmap = ResUtil.base64ToBitmap(imgUrl);
            if (bitmap != null) {
                setBitmap(bitmap);
            }
            return;
        }
        if (imageLoader == null) {
            imageLoader = AdapterFactory.instance().createImageLoader();
        }
        if (imageLoader != null) {
            // Other URLs go to the image loader with -1 for both size arguments and this drawable
            // as callback, so the bitmap arrives later through onImageLoaded.
            imageLoader.loadImage(TNodeEngine.getApplication(), imgUrl, -1, -1, this);
        }
    }

    @Override
    public void onImageLoaded(BitmapDrawable resource) {
        // While the instance is flagged as in the cache pool, a result is dropped and the listener
        // is not told.
        if (!inCachePool) {
            setBitmap(resource.getBitmap());
            if (callback != null) {
                callback.onImageLoaded(resource);
            }
        }
    }

    @Override
    public void onImageLoadFailed() {
        // Failures are forwarded whether or not the instance is in the cache pool.
        if (callback != null) {
            callback.onImageLoadFailed();
        }
    }

    /** 设置来自缓存池 */
    public void setInCachePool(boolean inCachePool) {
        this.inCachePool = inCachePool;
        // Entering the pool clears currentUrl, so setScrollState no longer asks for the old URL.
        if (inCachePool) {
            currentUrl = null;
        }
    }

    public void setImageLoadCallback(ImageLoader.ImageLoadCallback callback) {
        this.callback = callback;
    }

    public String getCurrentUrl() {
        return currentUrl;
    }

    /**
     * 设置一个颜色，代替图片
     * @param color
     */
    public void setColor(int color) {
        this.color = color;
        // Only the bitmap reference is dropped; the shader and intrinsic size stay, but draw
        // returns right after drawColor, and with color 0 it paints nothing.
        this.mBitmap = null;
        invalidateSelf();
    }

    /**
     * 设置颜色混合模型
     * @param buildTintList
     */
    @Override
    public void setTintList(ColorStateList buildTintList) {
        this.mTintList = buildTintList;
        // Applies the tint for the drawable's state at the time of this call.
        updateTint(getState());
    }

    /**
     * 设置混合模式
     * @param buildTintMode
     */
    @Override
    public void setTintMode(PorterDuff.Mode buildTintMode) {
        this.mTintMode = buildTintMode;
        updateTint(getState());
    }

    /** 已经设置了颜色过滤？ */
    private boolean mColorFilterSet;
    /**
     * Color and mode of the last tint filter, compared in updateTint to skip reinstalling an
     * identical filter.
     */
    private int mCurrentColor;
    private PorterDuff.Mode mCurrentMode;

    /**
     * 使用着色
     * @return
     */
    private boolean updateTint(int[] state) {
        // Without both a list and a mode, any color filter is cleared, including one set directly
        // through setColorFilter.
        if (mTintList == null || mTintMode == null) {
            //色调列表或色调模式为空时清除颜色
            mColorFilterSet = false;
            clearColorFilter();
            return false;
        }
        final int color = mTintList.getColorForState(state, mTintList.getDefaultColor());
        // Returns true only when a new filter is installed; Drawable.setColorFilter(int, Mode)
        // wraps the pair in a PorterDuffColorFilter and passes it to setColorFilter above, which
        // puts it on mPaint.
        final PorterDuff.Mode mode = mTintMode;
        //以前没有适用的颜色
        //新的AND颜色
        //或模式与之前的模式不同
        if (!mColorFilterSet || color != mCurrentColor || mode != mCurrentMode) {
            // 设置颜色过滤器
            setColorFilter(color, mode);
            mCurrentColor = color;
            mCurrentMode = mode;
            mColorFilterSet = true;
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns the drawable to its default drawing state for reuse by clearing tint, fill color,
     * bitmap, geometry, corners, border, paints, callback and URL; gravity, circle mode, target
     * density, the image loader and inCachePool keep their values.
     */
    public void reset() {
        mTintList = null;
        mCurrentMode = null;
        mCurrentColor = 0;
        mColorFilterSet = false;

        mTintMode = PorterDuff.Mode.SRC_IN;

        color = 0;
        mBitmap = null;
        mDstRect.setEmpty();
        mCornerRect.setEmpty();
        mDstRectF.setEmpty();
        mShaderMatrix.reset();
        mCornerRadii = null;
        mCornerRadius = 0;
        mCornerWidth = 0;
        mBitmapHeight = mBitmapWidth = -1;
        mBitmapShader = null;
        // Paint.reset also clears the flags, shader, alpha and color filter, so the default
        // anti-alias and bitmap-filter flags are set again right after.
        mPaint.reset();
        mPaint.setFlags(DEFAULT_PAINT_FLAGS);
        mCornerColor = 0;
        // The border paint is kept but returned to a plain stroke paint.
        if (mBorderPaint != null) {
            mBorderPaint.reset();
            mBorderPaint.setFlags(DEFAULT_PAINT_FLAGS);
            mBorderPaint.setStyle(Paint.Style.STROKE);
        }
        // Forces the next draw to rebuild geometry from the cleared values.
        mApplyGravity = true;

        callback = null;
        currentUrl = null;

        dstPath.reset();
        cornerPath.reset();
        invalidateSelf();
    }
}
