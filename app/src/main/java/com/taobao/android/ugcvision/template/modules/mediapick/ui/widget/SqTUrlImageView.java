/*
 * Measures itself as a square, or as close to one as the height bound allows, when its width is
 * fixed and its height is not. Every other mode combination falls back to TUrlImageView's own
 * measuring.
 */
package com.taobao.android.ugcvision.template.modules.mediapick.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.taobao.uikit.extend.feature.view.TUrlImageView;

/**
 * 如果设置了wrap_content,那么默认使用最小值
 */
public class SqTUrlImageView extends TUrlImageView {
    public SqTUrlImageView(Context context) {
        super(context);
    }

    public SqTUrlImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SqTUrlImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // With width EXACTLY 300: a height AT_MOST 200 gives 300x200, while an UNSPECIFIED height
        // gives 300x300.
        if (widthMode == MeasureSpec.EXACTLY && heightMode != MeasureSpec.EXACTLY) {
            int size;
            if (heightMode == MeasureSpec.AT_MOST) {
                size = Math.min(widthSize, heightSize);
            } else {
                // UNSPECIFIED
                size = widthSize;
            }
            setMeasuredDimension(widthSize, size);
        } else {
            // This branch handles both dimensions EXACTLY and any width that is not EXACTLY, so a
            // fixed height with a flexible width is not squared.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
