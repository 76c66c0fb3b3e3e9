/*
 * Draws a square ring: a full circle in the outer color as the track, then a round-capped arc
 * whose sweep is the current progress as a fraction of the maximum. Colors, stroke width and
 * starting progress are read from XML attributes in the constructor. A sweep gradient replaces the
 * inner color once onSizeChanged gives the real size. setProgess stores a value and redraws, while
 * setMaxStep only stores the maximum for the next draw.
 */
package com.alibaba.wireless.aisearch.view.summary.score;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import com.alibaba.wireless.R;
import com.alibaba.wireless.util.DisplayUtil;

public class CircularProgressView extends View {
    private int mOutColor = 0xFFFF0000;           //外部圆弧的颜色

    private int mInnerColor = 0xFF0000FF;           //内部圆弧的颜色

    private final Paint mOutPaint;
    private final Paint mInnerPaint;

    private int mCurrentProgess = 0;  //当前进度

    private int mMaxProgess = 100;   //最大进度

    private int mBorderWidth;   //画笔宽度
    private int mStartColor;  //渐变起始颜色
    private int mEndColor;    //渐变终止颜色

    public CircularProgressView(Context context) {
        this(context, null);
    }

    public CircularProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public CircularProgressView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircularProgressView);
        mOutColor = a.getColor(R.styleable.CircularProgressView_outColor, mOutColor);
        mInnerColor = a.getColor(R.styleable.CircularProgressView_innerColor, mInnerColor);
        // Defaults to 6dp in pixels; the int cast drops any fractional pixel.
        mBorderWidth = (int) a.getDimension(R.styleable.CircularProgressView_borderWidth, DisplayUtil.dipToPixel(6));
        mStartColor = a.getColor(R.styleable.CircularProgressView_gradientStartColor, 0xFFFFFFFF);
        mEndColor = a.getColor(R.styleable.CircularProgressView_gradientEndColor, 0xFFFFFFFF);
        mCurrentProgess = a.getInteger(R.styleable.CircularProgressView_progress, 0);

        a.recycle();
        mOutPaint = new Paint();
        mOutPaint.setAntiAlias(true);
        mOutPaint.setColor(mOutColor);
        mOutPaint.setStrokeWidth(mBorderWidth);
        mOutPaint.setStyle(Paint.Style.STROKE);

        mInnerPaint = new Paint();
        mInnerPaint.setAntiAlias(true);
        mInnerPaint.setColor(mInnerColor);
        mInnerPaint.setStrokeCap(Paint.Cap.ROUND);
        mInnerPaint.setStrokeWidth(mBorderWidth);
        mInnerPaint.setStyle(Paint.Style.STROKE);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //wrap_content 时使用默认 100dp，取宽高中较大的值作为正方形边长
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int resultSize = 0;
        // The larger side wins, e.g. width EXACTLY 120px with height AT_MOST gives max(120px,
        // 100dp in pixels); an UNSPECIFIED mode contributes its spec size, possibly 0.
        int realSize = Math.max((widthSpecMode == MeasureSpec.AT_MOST ? DisplayUtil.dipToPixel(100) : widthSpecSize), (heightSpecMode == MeasureSpec.AT_MOST ? DisplayUtil.dipToPixel(100) : heightSpecSize));
        resultSize = realSize;

        setMeasuredDimension(resultSize, resultSize);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // -1 is 0xFFFFFFFF, the white default above, so the gradient is skipped when either end
        // keeps that default, and the plain inner color is used.
        if (mStartColor != -1 && mEndColor != -1) {
            // With stops at 0 and 0.15, the color blends from start to end over the first 15% of
            // the turn and stays at the end color for the rest.
            SweepGradient sweepGradient = new SweepGradient(getWidth() / 2f, getHeight() / 2f, new int[]{mStartColor, mEndColor}, new float[]{0f, 0.15f});
            mInnerPaint.setShader(sweepGradient);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Integer division: a 7px border gives an offset of 3, not 3.5, insetting the stroke by
        // half its width rounded down.
        float offset = mBorderWidth / 2;
        int w = getWidth();
        int h = getHeight();

        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        // Uses the width only, relying on onMeasure having made the view square.
        float outRadius = centerX - offset;

        RectF rect = new RectF(offset, offset, w - offset, h - offset);

        canvas.drawCircle(centerX, centerY, outRadius, mOutPaint);

        canvas.save();
        // Rotating 90 degrees moves the arc's zero angle from 3 o'clock to 6 o'clock, and the
        // gradient turns with it.
        canvas.rotate(90, centerX, centerY);
        // A zero maximum skips the arc to avoid dividing by zero; the track is already drawn.
        if (mMaxProgess == 0) {
            return;
        }
        float percent = mCurrentProgess * 1.0f / mMaxProgess;
        // o is the angle a round cap adds at each arc end, asin(half stroke / radius); e.g. a 12px
        // border on a 100px radius gives asin(0.06), about 3.44 degrees.
        float o = (float) Math.toDegrees(Math.asin(mBorderWidth / 2f / outRadius));
        // Starting at o and trimming 2o keeps the capped arc within the progress span: 50 of 100
        // with o of 3.44 sweeps 180 - 6.88 = 173.12 degrees, and sweeps that would go negative are
        // clamped to 0.
        canvas.drawArc(rect, o, Math.max(percent * 360 - 2 * o, 0), false, mInnerPaint);
    }


    /**
     * No invalidate here; the new maximum is used on the next onDraw.
     */
    public void setMaxStep(int maxStep) {
        mMaxProgess = maxStep;
    }

    public int getMaxProgess() {
        return mMaxProgess;
    }

    /**
     * The step is not clamped to the 0..max range here.
     */
    public void setProgess(int step) {
        this.mCurrentProgess = step;
        this.invalidate();
    }

}
