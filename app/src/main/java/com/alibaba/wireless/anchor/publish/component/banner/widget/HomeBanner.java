/*
 * Extends the banner pager to paint a white filled shape over its bottom edge, on top of its
 * children, unless promotion mode is on. onLayout rebuilds that path from the padding and the
 * indicator's bottom margin, and dispatchDraw paints it after the children. With promotion on, the
 * path is not rebuilt and keeps whatever it last held, so it stays empty if promotion was set
 * before the first layout.
 */
package com.alibaba.wireless.anchor.publish.component.banner.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.util.DisplayUtil;
import com.taobao.uikit.component.Banner;

public class HomeBanner extends Banner {
    private Path mPath;
    private Paint mPaint;
    /**
     * The 10 dp start value is replaced in every onLayout by the indicator's bottom margin.
     */
    private int mDy = DisplayUtil.dipToPixel(10);
    private boolean mPromotion;

    public HomeBanner(Context context) {
        super(context);
        init();
    }

    public HomeBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HomeBanner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Returns -1 while no view pager exists; otherwise returns the pager's current item.
     */
    public int getPosition() {
        if (mViewPager == null) {
            return -1;
        }
        return mViewPager.getCurrentItem();
    }

    private void init() {
        // The null checks let init run from any constructor without replacing an existing paint or
        // path.
        if (mPaint == null) {
            mPaint = new Paint();
        }
        if (mPath == null) {
            mPath = new Path();
        }
        mPaint.setColor(0xffffffff);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeWidth(0);
        mPaint.setAntiAlias(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthMode = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int heightMode = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        widthMeasureSpec = getMeasuredHeight();
        int width = getMeasuredWidth();
        int height = widthMeasureSpec;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        float l = getPaddingLeft();
        float r = getWidth() - getPaddingRight();
        float t = getPaddingTop();
        float b = getHeight() - getPaddingBottom();
        float w = r - l;
        // The indicator's layout params must be MarginLayoutParams, or this cast throws
        // ClassCastException.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mIndicator.getLayoutParams();
        mDy = layoutParams.bottomMargin;
        if (!mPromotion) {
            mPath.reset();
            // Take width 1080, height 300, no padding and mDy 30. The curve runs from (0,270)
            // through control point (540,324) to (1080,270) and dips to y 297 at the middle. The
            // rectangle spans y 270 to 300, and EVEN_ODD cancels the area where they overlap. What
            // is filled is the strip under the curve: 3 px deep at the centre and 30 px at the
            // edges.
            mPath.moveTo(l, b - mDy);
            mPath.quadTo(w / 2, mDy * 0.8f + b, r, b - mDy);
            mPath.addRect(l, b - mDy, r, b, Path.Direction.CCW);
            mPath.setFillType(Path.FillType.EVEN_ODD);
            mPath.close();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        //画布保存状态
        int save = canvas.save();
        super.dispatchDraw(canvas);
        canvas.drawPath(mPath, mPaint);
        canvas.restoreToCount(save);
    }


    public void setPromotion(boolean promotion) {
        mPromotion = promotion;
    }
    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }
}
