/*
 * A RelativeLayout that paints a fixed-height strip over its children along the bottom edge,
 * fading from transparent to opaque white. onSizeChanged builds the gradient for the new height
 * and installs it on the shared paint, and onDrawForeground fills the strip with that paint. When
 * the layout is shorter than the strip, the gradient is cleared and nothing is drawn.
 */
package com.alibaba.wireless.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.alibaba.wireless.util.DisplayUtil;

public class GradientRelationLayout extends RelativeLayout {

    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int   mGradientHeight;
    private LinearGradient mLinearGradient;

    public GradientRelationLayout(Context context) {
        super(context);

        // The strip is 25 dp converted to pixels; every constructor repeats this same paint setup.
        mGradientHeight = DisplayUtil.dipToPixel(25.0F);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeWidth(3);
    }

    public GradientRelationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        mGradientHeight = DisplayUtil.dipToPixel(25.0F);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeWidth(3);
    }

    public GradientRelationLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mGradientHeight = DisplayUtil.dipToPixel(25.0F);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeWidth(3);
    }

    public GradientRelationLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        mGradientHeight = DisplayUtil.dipToPixel(25.0F);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeWidth(3);
    }

    @Override
    public void onDrawForeground(Canvas canvas) {
        super.onDrawForeground(canvas);
        // The null check covers draws before the first size change and heights too small for the
        // strip. The rectangle spans the full width, from the height minus mGradientHeight down to
        // the bottom.
        if(getMeasuredHeight() >= mGradientHeight && mLinearGradient != null) {
            canvas.drawRect(0, getMeasuredHeight() - mGradientHeight, getMeasuredWidth(), getMeasuredHeight(), mPaint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // For example, if the strip converts to 75 px, a height of 60 px clears the gradient, so
        // shading built for an earlier, taller size is not drawn.
        if(getMeasuredHeight() < mGradientHeight) {
            mLinearGradient = null;
            return;
        }
        // Bottom strip fading from transparent to white
        mLinearGradient = new LinearGradient(0, getMeasuredHeight() - mGradientHeight, 0, getMeasuredHeight(), 0x00000000, 0xFFFFFFFF, Shader.TileMode.CLAMP);
        // The gradient uses the same view coordinates as the rectangle drawn in onDrawForeground,
        // so the fade lines up exactly with the strip.
        mPaint.setShader(mLinearGradient);
    }
}
