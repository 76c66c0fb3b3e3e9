/*
 * Draws a white shape over the banner's bottom edge after its children, so the bottom strip looks
 * cut by a curved arc. Each layout rebuilds a shared Path from the padded bounds and the
 * indicator's bottom margin unless promotion is set, and dispatchDraw paints that path with the
 * Paint set up in init.
 */
package com.alibaba.wireless.valdenor.component.banner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.alibaba.wireless.util.DisplayUtil;
import com.taobao.uikit.component.Banner;

public class MemberCategoryBanner extends Banner{

    /**
     * Replaced in onLayout by the indicator's bottom margin before the path is built, so this 10dp
     * value is never used for drawing.
     */
    private int mDy = DisplayUtil.dipToPixel(10);
    private Paint mPaint;
    private Path mPath;
    private boolean mPromotion;

    public MemberCategoryBanner(Context context) {
        super(context);
        init();
    }

    public MemberCategoryBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MemberCategoryBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        if (mPaint  == null){
            mPaint = new Paint();
        }
        if (mPath == null){
            mPath = new Path();
        }
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeWidth(0);
        mPaint.setAntiAlias(true);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float top = getPaddingTop();
        float bottom = getHeight() - getPaddingBottom();
        float width = right - left;
        mDy = ((ViewGroup.MarginLayoutParams)mIndicator.getLayoutParams()).bottomMargin;
        //计算path
        if (!mPromotion) {
            mPath.reset();
            mPath.moveTo(left,bottom - mDy);
            // The control point sits below the bottom edge, so the curve dips downward. For
            // example, with mDy = 10 it runs from bottom-10 through a control point at bottom+8.
            // The x of the control point is the horizontal center between the paddings.
            mPath.quadTo(left + width / 2, bottom + mDy * 0.8f,right,bottom - mDy);
            // Under EVEN_ODD the area inside both the arc and this strip stays unpainted, so white
            // fills only the strip outside the arc. With mDy = 10 the arc's lowest point is
            // 0.25(bottom−10)+0.5(bottom+8)+0.25(bottom−10) = bottom−1, inside the strip.
            mPath.addRect(left,bottom - mDy,right,bottom, Path.Direction.CCW);
            mPath.setFillType(Path.FillType.EVEN_ODD);
            mPath.close();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        int i = canvas.save();
        super.dispatchDraw(canvas);
        // Drawn after super.dispatchDraw so the white shape covers the children; before the first
        // layout the path is empty and nothing shows.
        canvas.drawPath(mPath, mPaint);
        canvas.restoreToCount(i);
    }

    /**
     * Read only in onLayout, so a change applies at the next layout pass.
     */
    public void setPromotion(boolean promotion) {
        mPromotion = promotion;
    }
}
