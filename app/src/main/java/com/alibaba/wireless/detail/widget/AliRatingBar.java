/*
 * Draws a star rating as two identical horizontal strips of stars: a dark strip drawn in full, and
 * a light strip over it that is clipped to the rating's share of the width. Star images come
 * either from resources, which are applied at once, or from two downloads. Each download parks its
 * drawable in a pending field, and startLayout waits for both before posting the strip building
 * through Handler_. The mChange flag marks the cached geometry as stale; new images, layout passes
 * and padding changes set it, and onDraw recomputes it through updateValueCache. onMeasure sizes
 * wrap_content dimensions from the dark strip's aspect ratio.
 */
package com.alibaba.wireless.detail.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageDataListener;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.util.Handler_;

public class AliRatingBar extends View {

    /**
     * Holds the geometry of the strip inside the padding, recomputed only when mChange is set.
     */
    private static final class ValueCache{
        /**图片的宽高比*/
        public float proportion;
        public int left;
        public int top;
        public int right;
        public int bottom;
        public int scaledWidth;
        public int scaledHeight;
        public int availableWidth;
        public int availableHeight;
    };

    private Drawable mLightStar;
    private Drawable mDarkStar;
    /**
     * These are volatile because download callbacks write them and startLayout reads them.
     */
    private volatile Drawable mPendingLight;
    private volatile Drawable mPendingDark;
    /**
     * This is both the star count tiled into each strip and the cap applied to the rating.
     */
    private int mMaxRating = 5;
    private float mRating;
    private ValueCache mCache;
    /**
     * Starts true, so the first draw after the images arrive computes the geometry.
     */
    private boolean mChange = true;

    public AliRatingBar(Context context) {
        this(context, (AttributeSet) null);
    }
    public AliRatingBar(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }
    public AliRatingBar(Context context, AttributeSet attrs, int defStyle) {
        super(context,attrs,defStyle);
        parseXml(context, attrs, defStyle);
    }

    public void setStarImageResources(String lightPath, String darkPath) {
        ImageService imageService = (ImageService) ServiceManager.get(ImageService.class);

        ImageDataListener lightListener = new ImageDataListener() {
            @Override
            public void onResponse(byte[] datas, boolean cancel) {
                Bitmap bmp = BitmapFactory.decodeByteArray(datas, 0, datas.length);
                mPendingLight = new BitmapDrawable(getResources(), bmp);
                // Whichever of the two downloads finishes second triggers the build.
                startLayout();
            }
        };
        imageService.asynDownloadImageData(lightPath, lightListener);

        ImageDataListener darkListener = new ImageDataListener() {
            @Override
            public void onResponse(byte[] datas, boolean cancel) {
                Bitmap bmp = BitmapFactory.decodeByteArray(datas, 0, datas.length);
                mPendingDark = new BitmapDrawable(getResources(), bmp);
                startLayout();
            }
        };
        imageService.asynDownloadImageData(darkPath, darkListener);
    }

    /**
     * Synchronized so that two callbacks arriving together cannot both take the pair; the fields
     * are cleared inside the lock.
     */
    private synchronized void startLayout() {
        if(mPendingLight != null && mPendingDark != null) {
            final Drawable light = mPendingLight;
            final Drawable dark = mPendingDark;
            mPendingLight = null;
            mPendingDark = null;
            // The strips are built and the layout is requested inside the posted Runnable rather
            // than on the callback's thread.
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    mLightStar = makeDrawable(getResources(), light, mMaxRating);
                    mDarkStar = makeDrawable(getResources(), dark, mMaxRating);
                    mChange = true;
                    requestLayout();
                }
            });

        }
    }

    public void setStarImageResources(int lightResId, int darkResId){
        mLightStar = getResources().getDrawable(lightResId);
        mDarkStar = getResources().getDrawable(darkResId);
        // Turns each single star into a strip of mMaxRating stars.
        mLightStar = makeDrawable(getResources(), mLightStar, mMaxRating);
        mDarkStar = makeDrawable(getResources(), mDarkStar, mMaxRating);
        mChange = true;
        requestLayout();
    }

    private boolean updateValueCache(){
        if(mCache==null) mCache = new ValueCache();
        // Returns false before the view has a size, leaving mChange set so the next draw tries
        // again.
        if(getWidth()<=0 || getHeight()<=0) return false;

        mCache.availableWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        mCache.availableHeight = getHeight() - getPaddingTop() - getPaddingBottom();

        // The aspect ratio comes from the dark strip only. For example, five 20x20 stars make a
        // 100x20 strip with a proportion of 5.
        mCache.proportion = (float)mDarkStar.getIntrinsicWidth() / (float)mDarkStar.getIntrinsicHeight();
        mCache.scaledWidth = mCache.availableWidth;
        mCache.scaledHeight = (int)((float)mCache.scaledWidth / mCache.proportion);
        // The strip is fitted to the width first and shrunk to the height if it is too tall. For
        // example, with 200x30 available and a proportion of 5, the height of 40 exceeds 30, so
        // the strip becomes 150x30 and is centered 25px in from the left padding.
        if(mCache.scaledHeight > mCache.availableHeight) {
            mCache.scaledHeight = mCache.availableHeight;
            mCache.scaledWidth = (int)((float)mCache.scaledHeight * mCache.proportion);
        }

        mCache.left = getPaddingLeft() + (mCache.availableWidth-mCache.scaledWidth) / 2;
        mCache.top = getPaddingTop() + (mCache.availableHeight-mCache.scaledHeight) / 2;
        mCache.right = mCache.left + mCache.scaledWidth;
        mCache.bottom = mCache.top + mCache.scaledHeight;
        return true;
    }

    /**
     * Tiles src num times side by side into an ARGB bitmap of w*num by h, moving src's bounds as a
     * side effect. An intrinsic size of zero or less makes createBitmap throw.
     */
    private static Drawable makeDrawable(Resources res, Drawable src, int num){
        int w = src.getIntrinsicWidth();
        int h = src.getIntrinsicHeight();
        Bitmap bmp = Bitmap.createBitmap(w*num, h, Bitmap.Config.ARGB_8888);
        Canvas cvs = new Canvas(bmp);
        for(int i=0;i<num;i++){
            src.setBounds(w*i, 0, w*(i+1), h);
            src.draw(cvs);
        }
        return new BitmapDrawable(res, bmp);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until both strips exist.
        if(mLightStar==null || mDarkStar==null) return;
        if(mChange) {
            if (!updateValueCache()) {
                return;
            }
            mChange = false;
        }

        mDarkStar.setBounds(mCache.left, mCache.top, mCache.right, mCache.bottom);
        mDarkStar.draw(canvas);
        // Ratings above the maximum are capped. A negative rating gives a negative width, so no
        // light stars show.
        float rating = mRating>mMaxRating ? mMaxRating : mRating;
        // For example, a rating of 3.5 out of 5 on a 150px strip lights 105px.
        int light = (int)((rating/mMaxRating)*mCache.scaledWidth);
        canvas.save();
        // The clip starts at the view origin and ends at left + light, so the dark strip shows to
        // its right. save and restore keep the clip from affecting later drawing.
        canvas.clipRect(0, 0, mCache.left + light, mCache.bottom);
        mLightStar.setBounds(mCache.left, mCache.top, mCache.right, mCache.bottom);
        mLightStar.draw(canvas);
        canvas.restore();
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Any layout may change the size, so the geometry is marked stale.
        mChange = true;
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);
        mChange = true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ViewGroup.LayoutParams params = getLayoutParams();
        // Without a strip or layout params, the default measurement applies.
        if(mDarkStar==null||params==null){
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // With both dimensions wrap_content, the width is the strip's intrinsic width plus
        // padding. With a fixed height, the width follows the aspect ratio; for example, a height
        // of 40 and a 100x20 strip give 200. The result is written back into params.width.
        if(params.width==ViewGroup.LayoutParams.WRAP_CONTENT){
            if(params.height==ViewGroup.LayoutParams.WRAP_CONTENT){
                width = getPaddingLeft()+mDarkStar.getIntrinsicWidth()+getPaddingRight();
            }else if(params.height>0){
                int h = (int)((float)((params.height-getPaddingTop()-getPaddingBottom())*mDarkStar.getIntrinsicWidth())
                        / mDarkStar.getIntrinsicHeight());
                width = getPaddingLeft()+h+getPaddingRight();
            }
            params.width = width;
        }

        // Because params.width may have just been overwritten, the both-wrap case reaches the
        // else-if branch, which yields the same intrinsic height.
        if(params.height==ViewGroup.LayoutParams.WRAP_CONTENT){
            if(params.width==ViewGroup.LayoutParams.WRAP_CONTENT){
                height = getPaddingTop()+mDarkStar.getIntrinsicHeight()+getPaddingBottom();
            }else if(params.width>0){
                int w = (int)((float)((params.width-getPaddingLeft()-getPaddingRight())*mDarkStar.getIntrinsicHeight())
                        / mDarkStar.getIntrinsicWidth());
                height = getPaddingTop()+w+getPaddingBottom();
            }
            params.height = height;
        }
        // The spec modes are ignored; the computed size is used as is.
        setMeasuredDimension(width, height);
    }

    public void setRating(float rating){
        // Setting the same value again skips the redraw.
        if(mRating!=rating){
            mRating = rating;
            invalidate();
        }
    }

    public void setMaxRating(int count){
        // Zero, negative and unchanged counts are ignored. The star count in the existing strips
        // only changes when images are set again.
        if(mMaxRating!=count && count>0){
            mMaxRating = count;
            invalidate();
        }
    }

    public float getRating(){
        return mRating;
    }


    private void parseXml(Context context, AttributeSet attrs, int defStyle){

    }
}
