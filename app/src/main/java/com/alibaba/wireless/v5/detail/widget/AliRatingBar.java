/*
 * Draws a rating as two horizontal strips of stars: a dark strip in full, and a light strip on top
 * that is clipped to the rated fraction. setStarImageResources turns each star drawable into one
 * bitmap strip of mMaxRating copies. onMeasure sizes the view from the dark strip, and
 * updateValueCache fits that strip into the content box with its aspect ratio kept and centres it.
 * mChange marks the cached geometry as stale: layout, padding and new images set it, and onDraw
 * clears it only after a successful recompute.
 */
package com.alibaba.wireless.v5.detail.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class AliRatingBar extends View {
    /**
     * Geometry that onDraw reuses until mChange is set again; left, top, right and bottom are the
     * strip's bounds in view coordinates, padding included.
     */
    private static final class ValueCache {
        // 不含padding
        public int availableWidth;
        public int availableHeight;

        /**
         * Width divided by height of the dark strip; for a 100x20 strip it is 5.
         */
        public float proportion;
        public int scaledWidth;
        public int scaledHeight;

        public int left, top, right, bottom;
    }

    private float mRating;
    /**
     * Number of star copies put into each strip, and the divisor that turns mRating into a lit
     * fraction.
     */
    private int mMaxRating = 5;
    /**
     * Starts true so the first successful draw builds the cache.
     */
    private boolean mChange = true;
    private ValueCache mCache;
    private Drawable mLightStar;
    private Drawable mDarkStar;

    public AliRatingBar(Context context) {
        this(context, null);
    }

    public AliRatingBar(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public AliRatingBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        parseXml(context, attrs, defStyle);
    }

    private void parseXml(Context ctx, AttributeSet attrs, int defStyle) {

    }

    /**
     * light and dark are drawable resource ids; each is replaced by its strip, so a 20x20 star
     * with mMaxRating 5 becomes a 100x20 drawable. requestLayout lets onMeasure see the new
     * intrinsic size.
     */
    public void setStarImageResources(int light, int dark) {
        mLightStar = getResources().getDrawable(light);
        mDarkStar = getResources().getDrawable(dark);
        mLightStar = makeDrawable(getResources(), mLightStar, mMaxRating);
        mDarkStar = makeDrawable(getResources(), mDarkStar, mMaxRating);
        mChange = true;
        requestLayout();
    }

    /**
     * Returns false while the view has no size, leaving mChange set so the next onDraw retries.
     * Example: content 200x30 with proportion 5 gives h 40, which is over 30, so h becomes 30 and
     * w 150, and left is paddingLeft + 25.
     */
    private boolean updateValueCache() {
        if (mCache == null) {
            mCache = new ValueCache();
        }

        if(getWidth() <= 0 || getHeight() <= 0) return false;

        mCache.availableWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        mCache.availableHeight = getHeight() - getPaddingTop() - getPaddingBottom();

        // Only the dark strip is measured; the light strip is drawn into the same bounds.
        mCache.proportion = mDarkStar.getIntrinsicWidth() / (float) (mDarkStar.getIntrinsicHeight());

        int w = mCache.availableWidth;
        int h = (int) ((float) w / mCache.proportion);
        if (h > mCache.availableHeight) {
            h = mCache.availableHeight;
            w = (int) ((float) h * mCache.proportion);
        }

        mCache.scaledWidth = w;
        mCache.scaledHeight = h;

        // Centres the scaled strip inside the content box, after the left and top padding.
        mCache.left = getPaddingLeft() + (mCache.availableWidth - mCache.scaledWidth) / 2;
        mCache.top = getPaddingTop() + (mCache.availableHeight - mCache.scaledHeight) / 2;

        mCache.right = mCache.left + mCache.scaledWidth;
        mCache.bottom = mCache.top + mCache.scaledHeight;

        return true;
    }

    /**
     * Draws the star at its intrinsic size once per slot, side by side, into an ARGB bitmap; a
     * drawable with no positive intrinsic size makes createBitmap throw.
     */
    private static Drawable makeDrawable(Resources res, Drawable star, int maxRating) {
        int w = star.getIntrinsicWidth();
        int h = star.getIntrinsicHeight();

        Bitmap bitmap = Bitmap.createBitmap(w * maxRating, h, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);

        for (int i = 0; i < maxRating; i++) {
            star.setBounds(i * w, 0, (i + 1) * w, h);
            star.draw(canvas);
        }

        return new BitmapDrawable(res, bitmap);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Nothing is drawn until setStarImageResources has run.
        if(mLightStar == null || mDarkStar == null) return;

        //数据没有更新过
        if (mChange) {
            if(!updateValueCache()) return;
            mChange = false;
        }

        mDarkStar.setBounds(mCache.left, mCache.top, mCache.right, mCache.bottom);
        mDarkStar.draw(canvas);

        float rating = mRating > mMaxRating ? mMaxRating : mRating;
        // Ratings above the maximum are capped. Example: rating 3.5, max 5, scaledWidth 150 gives
        // width 105.
        int width = (int) (rating / mMaxRating * mCache.scaledWidth);

        // save and restore keep the clip from affecting anything drawn after this view.
        canvas.save();

        // The clip starts at the view origin; only its right edge matters, because the light strip
        // begins at mCache.left.
        canvas.clipRect(0, 0, mCache.left + width, mCache.bottom);
        mLightStar.setBounds(mCache.left, mCache.top, mCache.right, mCache.bottom);
        mLightStar.draw(canvas);

        canvas.restore();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // A new layout may change the size, so the geometry is recomputed on the next draw.
        mChange = true;
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);
        mChange = true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ViewGroup.LayoutParams lp = getLayoutParams();

        if(mDarkStar == null || lp == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        // Spec sizes are the default and their mode is not checked; MATCH_PARENT and fixed sizes
        // keep them.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // A WRAP_CONTENT width is derived from the strip and written back into lp, so the height
        // branch below sees a concrete width. Example: strip 100x20, lp.height 44, vertical
        // padding 4 gives 40 * 100 / 20 = 200 plus horizontal padding.
        if (lp.width == ViewGroup.LayoutParams.WRAP_CONTENT) {
            if (lp.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
                width = mDarkStar.getIntrinsicWidth() + getPaddingLeft() + getPaddingRight();
            } else if (lp.height > 0) {
                width = (int) ((float) ((lp.height - getPaddingTop() - getPaddingBottom())
                        * mDarkStar.getIntrinsicWidth()) / mDarkStar.getIntrinsicHeight())
                        + getPaddingLeft() + getPaddingRight();
            }

            lp.width = width;
        }

        // The height is scaled from lp.width, which already holds the width written above when the
        // width was WRAP_CONTENT.
        if (lp.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            if (lp.width == ViewGroup.LayoutParams.WRAP_CONTENT) {
                height = mDarkStar.getIntrinsicHeight() + getPaddingTop() + getPaddingBottom();
            } else if (lp.width > 0) {
                height = (int) ((float) ((lp.width - getPaddingLeft() - getPaddingRight())
                        * mDarkStar.getIntrinsicHeight()) / mDarkStar.getIntrinsicWidth())
                        + getPaddingTop() + getPaddingBottom();
            }

            lp.height = height;
        }

        setMeasuredDimension(width, height);
    }

    /**
     * Only redraws; the size does not depend on the rating.
     */
    public void setRating(float rating) {
        if (mRating != rating) {
            mRating = rating;
            invalidate();
        }
    }

    /**
     * Zero and negative values are ignored; the strips keep the star count they were built with.
     */
    public void setMaxRating(int maxRating) {
        if (mMaxRating != maxRating && maxRating > 0) {
            mMaxRating = maxRating;
            invalidate();
        }
    }

    public float getRating() {
        return mRating;
    }
}
