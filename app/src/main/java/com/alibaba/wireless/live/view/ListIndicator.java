/*
 * Page indicator that draws a focused page as a rounded pill and every other page as a dot, in one
 * row. Sizes come from fixed dp values and colours from XML attributes, with defaults. onMeasure
 * sizes the view from the page count. onDraw walks the pages left to right, advancing by a pill or
 * dot width plus the gap.
 */
package com.alibaba.wireless.live.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.alibaba.wireless.R;
import com.alibaba.wireless.util.DisplayUtil;
import com.taobao.uikit.component.IndicatorView;

public class ListIndicator extends IndicatorView {

    /**
     * Horizontal gap in pixels between items. It can be overridden by the uik_gapMargin attribute.
     */
    private int mGapMargin = DisplayUtil.dipToPixel(5.0f);
    private int mFocusColor = Color.parseColor("#6A7BFF");
    private int mUnfocusColor = Color.parseColor("#DDDDDD");
    /**
     * Diameter of an unfocused dot, also used as the height of the row and of the focused pill.
     */
    private int mSmallRectWidth;
    /**
     * Full length of the focused pill.
     */
    private int mRectWidth;
    private Paint mPaint;

    public ListIndicator(Context context) {
        this(context, null);
    }

    public ListIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ListIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mSmallRectWidth = DisplayUtil.dipToPixel(5.0f);
        mRectWidth = DisplayUtil.dipToPixel(16.0f);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);

        // Attribute values override the field defaults only when present. The TypedArray is
        // recycled after reading.
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.IndicatorView);
            mFocusColor = array.getColor(R.styleable.IndicatorView_uik_focusColor, mFocusColor);
            mUnfocusColor = array.getColor(R.styleable.IndicatorView_uik_unfocusColor, mUnfocusColor);
            mGapMargin = array.getDimensionPixelSize(R.styleable.IndicatorView_uik_gapMargin, mGapMargin);

            array.recycle();
        }
    }

    /**
     * The measured height is always the spec size, whatever its mode. EXACTLY takes the larger of
     * the desired and given widths, so the view can grow past the size it was given.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int finalWidth;

        if (widthMode == MeasureSpec.EXACTLY) {
            finalWidth = Math.max(getDesiredWidth(), width);
        } else {
            int desiredWidth = getDesiredWidth();
            if (widthMode == MeasureSpec.AT_MOST) {
                finalWidth = Math.min(desiredWidth, width);
            } else {
                finalWidth = desiredWidth;
            }
        }
        setMeasuredDimension(finalWidth, height);
    }

    /**
     * Example: 4 pages, 5 dp gap, 5 dp dot and 16 dp pill give 3 × (5 + 5) + 16 = 46 dp, plus
     * horizontal padding.
     */
    private int getDesiredWidth() {
        return (getTotal() - 1) * (mGapMargin + mSmallRectWidth)
                + mRectWidth + getPaddingLeft() + getPaddingRight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.TRANSPARENT);

        // With zero or one page there is nothing to indicate, so only the transparent fill is
        // drawn.
        if (getTotal() <= 1) {
            return;
        }

        float top = getPaddingTop();
        float bottom = getPaddingTop() + mSmallRectWidth;
        float start = getPaddingLeft();
        for (int i = 0; i < getTotal(); i++) {
            // The pill is two half-dot circles at its ends joined by a rectangle, giving rounded
            // ends across the pill length.
            if (i == getIndex()) {
                mPaint.setColor(mFocusColor);
                mPaint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(start + mSmallRectWidth / 2.0f, top + mSmallRectWidth / 2.0f, mSmallRectWidth / 2.0f, mPaint);
                canvas.drawCircle(start + mRectWidth - mSmallRectWidth / 2.0f, top + mSmallRectWidth / 2.0f, mSmallRectWidth / 2.0f, mPaint);
                canvas.drawRect(start + mSmallRectWidth / 2.0f, top, start + mRectWidth - mSmallRectWidth / 2.0f, bottom, mPaint);
                start = start + mRectWidth + mGapMargin;
            } else {
                mPaint.setColor(mUnfocusColor);
                mPaint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(start + mSmallRectWidth / 2.0f, top + mSmallRectWidth / 2.0f, mSmallRectWidth / 2.0f, mPaint);
                start = start + mSmallRectWidth + mGapMargin;
            }
        }
    }
}
