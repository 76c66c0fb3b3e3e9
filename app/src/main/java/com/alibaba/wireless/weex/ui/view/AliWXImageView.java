/*
 * Image view used by Weex image components. Its load listeners record the loaded image's pixel
 * size, which getNaturalWidth and getNaturalHeight report, and tell the current WXImageStrategy's
 * listener whether loading succeeded. A separate MeasureCallback lets a caller learn when the view
 * has a nonzero measured size.
 */
package com.alibaba.wireless.weex.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;

import com.alibaba.wireless.image.fresco.view.AlibabaOOMImageView;
import com.alibaba.wireless.image.phenix.listener.PhenixFailListener;
import com.alibaba.wireless.image.phenix.listener.PhenixSuccListener;
import com.taobao.phenix.animate.AnimatedImageDrawable;
import com.taobao.weex.common.WXImageStrategy;
import com.taobao.weex.ui.component.WXImage;

import imageevent.BitmapLoadEvent;
import imageevent.LocalLoadFailEvent;

public class AliWXImageView extends AlibabaOOMImageView implements WXImage.Measurable {
    /**
     * These stay 0 until a successful load that carries a drawable; the getters map 0 to -1.
     */
    private int mBitmapWidth = 0;
    private int mBitmapHeight = 0;
    private static int number = 0;
    /**
     * Set through setImageStrategy. While it is null, load results are not reported to anyone.
     */
    private WXImageStrategy mImageStrategy;
    /**
     * 图片是否已释放
     */
    private boolean isPlaceHolderRecycle = false;

    public AliWXImageView(Context context) {
        super(context);
        addListener();
    }

    public AliWXImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addListener();
    }

    public AliWXImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addListener();
    }

    /**
     * Shared by all three constructors, so every instance gets both listeners.
     */
    private void addListener(){
        keepBackgroundOnForegroundUpdate(false);

        addFailListener(new PhenixFailListener() {
            @Override
            public void onFail(LocalLoadFailEvent failPhenixEvent) {
                // Reports failure with success false. url is inherited from the parent view and
                // names the image being loaded.
                if (mImageStrategy != null) {
                    if (mImageStrategy.getImageListener() != null) {
                        mImageStrategy.getImageListener().onImageFinish(url, AliWXImageView.this, false, null);
                    }
                }
            }
        });

        addSuccessListener(new PhenixSuccListener() {
            @Override
            public void onSuccess(BitmapLoadEvent succPhenixEvent) {
                final BitmapDrawable drawable = succPhenixEvent.drawable;
                if (drawable != null) {
                    Bitmap bitmap = drawable.getBitmap();
                    if (bitmap != null) {
                        mBitmapHeight = bitmap.getHeight();
                        mBitmapWidth = bitmap.getWidth();
                    }
                    // Checked after the bitmap, so an animated drawable's intrinsic size replaces
                    // the bitmap size read above.
                    if (drawable instanceof AnimatedImageDrawable) {
                        mBitmapHeight = drawable.getIntrinsicHeight();
                        mBitmapWidth = drawable.getIntrinsicWidth();
                    }
                }
                if (mImageStrategy != null) {
                    if (mImageStrategy.getImageListener() != null) {
                        mImageStrategy.getImageListener().onImageFinish(url, AliWXImageView.this, true, null);
                    }
                }
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Fires on every measure pass where either dimension is nonzero, not only the first, so
        // the callback may run several times.
        if (getMeasuredWidth() != 0 || getMeasuredHeight() != 0) {
            //测量完成
            if(mMeasureCallback != null) {
                mMeasureCallback.onMeasure();
            }
        }
    }

    private MeasureCallback mMeasureCallback;

    public void setMeasureCallback(MeasureCallback callback){
        this.mMeasureCallback = callback;
    }

    public interface MeasureCallback{
        void onMeasure();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public void setImageStrategy(WXImageStrategy mImageStrategy) {
        this.mImageStrategy = mImageStrategy;
    }

    @Override
    public void onFinalImageSet() {
        super.onFinalImageSet();
    }

    /**
     * Returns -1 instead of 0 while no size has been recorded, for example before the first
     * successful load.
     */
    @Override
    public int getNaturalWidth() {
        if (mBitmapWidth != 0) {
            return mBitmapWidth;
        }
        return -1;
    }

    @Override
    public int getNaturalHeight() {
        if (mBitmapHeight != 0) {
            return mBitmapHeight;
        }
        return -1;
    }

    @Override
    public void setPlaceholderImageResId(int resId) {
        super.setPlaceholderImageResId(resId);
        // Also stores the id in the inherited placeHolder field.
        this.placeHolder = resId;
    }

}
