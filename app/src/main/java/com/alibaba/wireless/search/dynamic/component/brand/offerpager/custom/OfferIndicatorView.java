/*
 * Draws a horizontal row of mTotal equal circles as a page indicator. Positions listed in
 * mIndexList are filled with the focus color, and every other position is filled with the unfocus
 * color and outlined with a ring in the stroke color. The constructor reads the styled attributes
 * over the field defaults, onMeasure sizes the view from them, and onDraw places the circles
 * starting from the left padding.
 */
package com.alibaba.wireless.search.dynamic.component.brand.offerpager.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.alibaba.wireless.R;

import java.util.ArrayList;
import java.util.List;

public class OfferIndicatorView extends View {

    public OfferIndicatorView(Context context) {
        this(context, null);
    }

    public OfferIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Runs after the field initializers, so each typedArray lookup falls back to the field
     * default. Without attrs, the radius and gap stay at a raw 4 and 8 pixels with no dip
     * conversion.
     */
    public OfferIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mPaint.setAntiAlias(true);

        if (null != attrs){
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.IndicatorView);
            mFocusColor = typedArray.getColor(R.styleable.IndicatorView_uik_focusColor, mFocusColor);
            mUnfocusColor = typedArray.getColor(R.styleable.IndicatorView_uik_unfocusColor, mUnfocusColor);
            mStrokeColor = typedArray.getColor(R.styleable.IndicatorView_uik_strokeColor, mStrokeColor);
            mStrokeWidth = typedArray.getDimension(R.styleable.IndicatorView_uik_strokeWidth, mStrokeWidth);
            mPaint.setStrokeWidth(mStrokeWidth);
            mTotal = typedArray.getInt(R.styleable.IndicatorView_uik_total, 1);
            // The 4 dp default becomes pixels before it is used as the fallback, so at density 2.0
            // an unset radius is 8 px. mDiameter is recomputed after this because its initializer
            // used the raw 4.
            mRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mRadius, context.getResources().getDisplayMetrics());
            mRadius = typedArray.getDimensionPixelSize(R.styleable.IndicatorView_uik_indicatorRadius, mRadius);
            mDiameter = mRadius * 2;
            mGapMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mGapMargin, context.getResources().getDisplayMetrics());
            mGapMargin = typedArray.getDimensionPixelSize(R.styleable.IndicatorView_uik_gapMargin, mGapMargin);
            typedArray.recycle();
        }
    }

    private int getDesiredHeight(){
        return getPaddingTop() + mDiameter + getPaddingBottom();
    }

    private int getDesiredWidth(){
        // Example: three dots of diameter 8 with a gap of 8 and no padding need 3*8 + 2*8 = 40 px,
        // since there is one gap fewer than dots.
        return getPaddingLeft() + mDiameter*mTotal + mGapMargin*(mTotal - 1) + getPaddingRight();
    }

    public int getGapMargin() {
        return mGapMargin;
    }

    public List<Integer> getIndex() {
        return mIndexList;
    }

    public int getTotal() {
        return mTotal;
    }

    /**
     * Holds the 0-based positions drawn in the focus color. setIndex stores the caller's list
     * itself.
     */
    private List<Integer> mIndexList = new ArrayList<>();
    private int mFocusColor = Color.parseColor("#ff5000");
    private int mUnfocusColor = Color.parseColor("#7fffffff");
    private int mStrokeColor = Color.parseColor("#7f666666");
    @SuppressWarnings("all")
    private int mTotal = 1;
    private int mRadius = 4;
    private int mDiameter = mRadius * 2;
    private int mGapMargin = 8;
    private float mStrokeWidth = 1.0f;
    private Paint mPaint = new Paint();

    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawColor(Color.TRANSPARENT);
        if (mTotal > 1){
            // (left, top) is the center of the first circle, and each later center moves right by
            // diameter + gap. With radius 4 and gap 8, the centers are at 4, 20 and 36 past the
            // left padding.
            int left = getPaddingLeft() + mRadius;
            int top = getPaddingTop() + mRadius;
            for (int i=0; i<mTotal; i++){
                if (mIndexList.contains(i)){
                    mPaint.setColor(mFocusColor);
                    mPaint.setStyle(Paint.Style.FILL);
                    canvas.drawCircle(left + i*(mDiameter+mGapMargin), top, mRadius, mPaint);
                }else {
                    mPaint.setColor(mUnfocusColor);
                    mPaint.setStyle(Paint.Style.FILL);
                    canvas.drawCircle(left + i*(mDiameter+mGapMargin), top,mRadius, mPaint);

                    mPaint.setColor(mStrokeColor);
                    mPaint.setStyle(Paint.Style.STROKE);
                    // Shrinking the radius by half the stroke width keeps the ring inside the
                    // filled circle's edge: radius 8 with a 1 px stroke draws the ring at 7.5.
                    canvas.drawCircle(left + i*(mDiameter+mGapMargin), top, mRadius-0.5f*mStrokeWidth, mPaint);
                }
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);

        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);

        //父控件推荐的宽值
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);

        //父控件推荐的高值
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        int width;
        int height;

        //formula : desired + padding
        //desired width
        if (widthSpecMode == MeasureSpec.EXACTLY){
            // An exact spec takes the larger of the desired and given sizes, so the view can
            // report more than the parent allotted. AT_MOST caps the size at the spec, and
            // UNSPECIFIED uses the desired size.
            width = Math.max(getDesiredWidth(), widthSpecSize);
        }else {
            int desiredWidth = getDesiredWidth();
            if (widthSpecMode == MeasureSpec.AT_MOST){
                width = Math.min(desiredWidth, widthSpecSize);
            }else {
                width = desiredWidth;
            }
        }

        if (heightSpecMode == MeasureSpec.EXACTLY){
            height = Math.max(getDesiredHeight(), heightSpecSize);
        }else {
            int desiredHeight = getDesiredHeight();
            if (heightSpecMode == MeasureSpec.AT_MOST){
                height = Math.min(desiredHeight, heightSpecSize);
            }else {
                height = desiredHeight;
            }
        }

        setMeasuredDimension(width, height);
    }

    public void setFocusColor(int focusColor) {
        mFocusColor = focusColor;
    }

    public void setGapMargin(int gapMargin) {
        mGapMargin = gapMargin;
    }

    public void setIndex(List<Integer> index) {
        this.mIndexList = index;
        invalidate();
    }

    /**
     * Keeps mDiameter in step, since both measuring and spacing use it. This setter requests no
     * relayout or redraw, and neither do the color and gap setters.
     */
    public void setRadius(int radius) {
        mRadius = radius;
        mDiameter = radius * 2;
    }

    public void setTotal(int total) {
        // Clamping to 1 keeps the gap term mTotal - 1 in getDesiredWidth from going negative. A
        // new count changes the desired width, hence the relayout.
        mTotal = total < 1 ? 1 : total;
        requestLayout();
        invalidate();
    }

    public void setUnfocusColor(int unfocusColor) {
        mUnfocusColor = unfocusColor;
    }

    /**
     * ViewPager的onPageScrolled回调，目前不做处理
     */
    public void onPageScrolled(final int position,final float positionOffset, final int positionOffsetPixels) {

    }
}
