/*
 * Scales each loaded image to cover the view's area inside its padding, then shows one window of
 * it, set through the image matrix. The window is re-applied when an image load succeeds and
 * whenever setCropOffset changes the offsets. Each offset is a fraction from 0 to 1 of the spare
 * image length on its axis: 0 keeps the left or top edge and 1 keeps the right or bottom edge.
 */
package com.alibaba.wireless.categoryplus.component.banner;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.AttrRes;
import androidx.annotation.Nullable;

import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.image.phenix.listener.PhenixSuccListener;

import imageevent.BitmapLoadEvent;

public class BannerImageView extends AlibabaImageView {

    private static final float DEFAULT_HORIZONTAL_OFFSET = 0.0f;
    /**
     * A vertical fraction of 1.0 puts the window at the bottom of any image that is taller than
     * the view's shape.
     */
    private static final float DEFAULT_VERTICAL_OFFSET = 1.0f;

    private float mHorizontalOffsetPercent = DEFAULT_HORIZONTAL_OFFSET;
    private float mVerticalOffsetPercent = DEFAULT_VERTICAL_OFFSET;

    public BannerImageView(Context context) {
        this(context, null);
    }

    public BannerImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerImageView(Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Runs on every successful load, so a new image gets the current offsets without another
        // setCropOffset call.
        addSuccessListener(new PhenixSuccListener() {
            @Override
            public final void onSuccess(BitmapLoadEvent event) {
                BitmapDrawable drawable = event.drawable;
                applyCropOffset(drawable);
            }
        });
    }

    /**
     * 设置裁剪偏移比例，取值 0.0 ~ 1.0
     *
     * @param x 水平偏移比例
     * @param y 垂直偏移比例
     */
    public void setCropOffset(float x, float y) {
        // Rejects values outside 0..1 before storing them, so the offsets always stay in range.
        if (x < 0 || y < 0 || x > 1 || y > 1) {
            throw new IllegalArgumentException(
                    "Offset values must be a float between 0.0 and 1.0");
        }

        mHorizontalOffsetPercent = x;
        mVerticalOffsetPercent = y;

        Drawable drawable = getDrawable();

        applyCropOffset(drawable);
    }

    private void applyCropOffset(Drawable drawable) {
        Matrix matrix = this.getImageMatrix();
        int desiredWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int desiredHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        int actualWidth = 0;
        int actualHeight = 0;
        if (drawable != null) {
            actualWidth = drawable.getIntrinsicWidth();
            actualHeight = drawable.getIntrinsicHeight();
        }

        float scale;
        // Compares aspect ratios by cross-multiplying. A relatively wider image is scaled to fill
        // the height and overflows in width, and otherwise it fills the width. Example: a 400x200
        // image in a 100x100 area gives 400*100 > 200*100, so scale = 100/200 = 0.5.
        if ((actualWidth * desiredHeight) > (actualHeight * desiredWidth)) {
            scale = (float) desiredHeight / (float) actualHeight;
        } else {
            scale = (float) desiredWidth / (float) actualWidth;
        }

        // The crop size is the part of the image, in image pixels, that fills the view. In the
        // example above it is 100/0.5 = 200 by 200.
        float cropWidth = desiredWidth / scale;
        float cropHeight = desiredHeight / scale;
        // The offset moves the window over the spare length. With an offset of 0.5 the example
        // gives dx = 0.5 * (400 - 200) = 100, which shows the middle 200 pixels of width.
        float dx = mHorizontalOffsetPercent * (actualWidth - cropWidth);
        float dy = mVerticalOffsetPercent * (actualHeight - cropHeight);

        // FILL maps the source window exactly onto the destination rectangle. Both have the same
        // aspect ratio, so the image is not distorted.
        matrix.setRectToRect(new RectF(dx, dy, cropWidth + dx, cropHeight + dy),
                new RectF(0, 0, desiredWidth, desiredHeight), Matrix.ScaleToFit.FILL);
        setImageMatrix(matrix);
    }
}
