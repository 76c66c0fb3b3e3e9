/*
 * An image view that crops its picture to cover the whole box, while letting callers choose which
 * part of the overflow stays visible. applyCropOffset builds the image matrix from the view's
 * padded size, the drawable's intrinsic size and the two offset percentages. It runs when
 * setCropOffset changes the offsets and again whenever an image load succeeds, so the crop follows
 * newly loaded pictures. The defaults, 0 horizontal and 1 vertical, keep the left and bottom
 * edges.
 */
package com.alibaba.wireless.home.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.AttrRes;
import androidx.annotation.Nullable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.image.phenix.listener.PhenixSuccListener;

import imageevent.BitmapLoadEvent;

public class BannerImageView extends AlibabaImageView {

    private static transient ISurgeon $surgeonFlag;
    private static final float DEFAULT_HORIZONTAL_OFFSET = 0.0f;
    private static final float DEFAULT_VERTICAL_OFFSET = 1.0f;
    private float mHorizontalOffsetPercent = 0.0f;
    private float mVerticalOffsetPercent = 1.0f;

    public BannerImageView(Context context) {
        this(context, null);
    }

    private void applyCropOffset(Drawable drawable) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, drawable});
            return;
        }
        Matrix imageMatrix = getImageMatrix();
        int measuredWidth = getMeasuredWidth() - getPaddingLeft();
        int measuredWidth2 = measuredWidth - getPaddingRight();
        int measuredHeight = (getMeasuredHeight() - getPaddingTop()) - getPaddingBottom();
        int intrinsicWidth = drawable == null ? 0 : drawable.getIntrinsicWidth();
        int intrinsicHeight = drawable == null ? 0 : drawable.getIntrinsicHeight();
        // Takes the larger of the width and height scales so the image covers the whole box; the
        // test compares the two aspect ratios by cross-multiplying.
        float f = ((float) measuredWidth2) / ((float) intrinsicWidth);
        if (intrinsicWidth * measuredHeight > intrinsicHeight * measuredWidth2) {
            f = ((float) measuredHeight) / ((float) intrinsicHeight);
        }
        float viewWidth = (float) measuredWidth2;
        float viewHeight = (float) measuredHeight;
        RectF rectF = new RectF(0.0f, 0.0f, viewWidth, viewHeight);
        // Example: a 300x100 box and a 600x400 image give a scale of 0.5 and a 600x200 source
        // window. With the vertical offset at 1.0 the window's top is 200, so rows 200 to 400 fill
        // the view.
        float srcWidth = viewWidth / f;
        float srcHeight = viewHeight / f;
        // Shift the visible source window inside the image by the offset percentages
        float srcLeft = (((float) intrinsicWidth) - srcWidth) * this.mHorizontalOffsetPercent;
        float srcTop = (((float) intrinsicHeight) - srcHeight) * this.mVerticalOffsetPercent;
        imageMatrix.setRectToRect(new RectF(srcLeft, srcTop, srcWidth + srcLeft, srcHeight + srcTop), rectF, Matrix.ScaleToFit.FILL);
        setImageMatrix(imageMatrix);
    }

    public BannerImageView(Context context, @Nullable AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public void setCropOffset(float f, float f2) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, Float.valueOf(f), Float.valueOf(f2)});
            return;
        }
        float f3 = f;
        // Both offsets must lie between 0 and 1 inclusive; otherwise the exception is thrown and
        // the stored offsets stay unchanged.
        if (!(f3 < 0.0f) && !(f2 < 0.0f) && !(f3 > 1.0f)
                && !(f2 > 1.0f)) {
            this.mHorizontalOffsetPercent = f;
            this.mVerticalOffsetPercent = f2;
            applyCropOffset(getDrawable());
            return;
        }
        throw new IllegalArgumentException("Offset values must be a float between 0.0 and 1.0");
    }

    public BannerImageView(Context context, @Nullable AttributeSet attributeSet, @AttrRes int i) {
        super(context, attributeSet, i);
        // Registered in the three-argument constructor, which the other two chain to, so every
        // instance re-crops each successfully loaded bitmap using the event's drawable.
        addSuccessListener(new PhenixSuccListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override // com.alibaba.wireless.image.phenix.listener.PhenixSuccListener
            public void onSuccess(BitmapLoadEvent bitmapLoadEvent) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, bitmapLoadEvent});
                } else {
                    BannerImageView.this.applyCropOffset(bitmapLoadEvent.drawable);
                }
            }
        });
    }
}
