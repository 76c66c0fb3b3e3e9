/*
 * Draws a horizontal row of mTotal equal filled circles as a page indicator, with no outline.
 * Positions listed in mIndexList use the focus color and all others use the unfocus color. The
 * constructor reads colors, count, radius and gap from the IndicatorView styleable over the field
 * defaults, onMeasure sizes the view from those values, and onDraw lays the circles out from the
 * left padding.
 */
package com.alibaba.wireless.search.dynamic.component.brand.slider.custom;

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

public class OfferSliderIndicatorView extends View {

    public OfferSliderIndicatorView(Context context) {
        this(context, null);
    }

    public OfferSliderIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Field initializers have already run here, so each attribute lookup falls back to its
     * default. When attrs is null, the radius stays at a raw 4 px and the gap at a raw 8 px.
     */
    public OfferSliderIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mPaint.setAntiAlias(true);

        if (null != attrs){
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.IndicatorView);
            mFocusColor = typedArray.getColor(R.styleable.IndicatorView_uik_focusColor, mFocusColor);
            mUnfocusColor = typedArray.getColor(R.styleable.IndicatorView_uik_unfocusColor, mUnfocusColor);
            mTotal = typedArray.getInt(R.styleable.IndicatorView_uik_total, 1);
            // The dp default is converted to pixels before it serves as the fallback. mDiameter
            // must follow the final radius because its initializer saw only the raw 4.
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
        // Example: four dots of diameter 8 with a gap of 8 and no padding give 32 + 24 = 56 px.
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
     * Holds the 0-based focused positions. setIndex replaces this with the caller's list, so later
     * edits to that list show on the next draw.
     */
    private List<Integer> mIndexList = new ArrayList<>();
    private int mFocusColor = Color.parseColor("#ff5000");
    private int mUnfocusColor = Color.parseColor("#80E6E6E6");
    @SuppressWarnings("all")
    private int mTotal = 1;
    private int mRadius = 4;
    private int mDiameter = mRadius * 2;
    private int mGapMargin = 8;
    private android.graphics.Paint mPaint = new Paint();

    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawColor(Color.TRANSPARENT);
        // A count of 1 draws nothing, while the view still keeps its measured size.
        if (mTotal > 1){
            // Circle i is centered at left + i*(diameter + gap). For radius 4 and gap 8, that puts
            // the centers at 4, 20, 36 and so on past the left padding.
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
            // With an exact spec, the larger of the desired and given widths wins, so a too-narrow
            // spec is overridden. AT_MOST takes the smaller of the two, and UNSPECIFIED takes the
            // desired width.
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
            // Height uses the same rule as width, with a desired height of one diameter plus
            // vertical padding.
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

    /**
     * This is the only setter besides setTotal that triggers a redraw.
     */
    public void setIndex(List<Integer> index) {
        this.mIndexList = index;
        invalidate();
    }

    /**
     * Updates the diameter as well, since measuring and spacing read it. No relayout is requested,
     * so the new size applies at the next measure.
     */
    public void setRadius(int radius) {
        mRadius = radius;
        mDiameter = radius * 2;
    }

    public void setTotal(int total) {
        // Clamping to at least 1 keeps the gap count in getDesiredWidth non-negative.
        // requestLayout is needed because the desired width depends on the count.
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
