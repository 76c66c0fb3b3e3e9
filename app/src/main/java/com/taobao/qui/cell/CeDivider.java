package com.taobao.qui.cell;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.alibaba.wireless.R;

/**
 * 分割线组件
 *
 */
public class CeDivider extends View {

    /**
     * Gap lengths in pixels at each end of the line, painted in the margin colour.
     */
    private int mStart;
    private int mEnd;
    private int mDividerColor;
    private int mMarginColor;
    private Paint mPaint = new Paint();

    public CeDivider(Context context) {
        this(context, null);
    }

    public CeDivider(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CeDivider(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CeDivider);
        mStart = ta.getDimensionPixelSize(R.styleable.CeDivider_margin_start, 0);
        mEnd = ta.getDimensionPixelSize(R.styleable.CeDivider_margin_end, 0);
        mDividerColor = ta.getColor(R.styleable.CeDivider_qui_divider_color, Color.parseColor("#dcdde3"));
        mMarginColor = ta.getColor(R.styleable.CeDivider_margin_color, Color.WHITE);
        ta.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Orientation comes from the view's shape: wider than tall draws a horizontal line whose
        // stroke fills the height.
        if (getWidth() >= getHeight()) {
            mPaint.setStrokeWidth(getHeight() * 2);
            // The stroke is centred on y=0 and only its lower half lies inside the view, so it is
            // twice the height to fill the view.
            drawLine(canvas, mDividerColor, mStart, 0, getWidth() - mEnd, 0);
            drawLine(canvas, mMarginColor, 0, 0, mStart, 0);
            drawLine(canvas, mMarginColor, getWidth() - mEnd, 0, getWidth(), 0);
        } else {
            mPaint.setStrokeWidth(getWidth() * 2);
            drawLine(canvas, mDividerColor, 0, mStart, 0, getHeight() - mEnd);
            drawLine(canvas, mMarginColor, 0, 0, 0, mStart);
            drawLine(canvas, mMarginColor, 0, getHeight() - mEnd, 0, getHeight());
        }
    }

    private void drawLine(Canvas canvas, int color, int left, int top,
                            int right, int bottom) {
        mPaint.setColor(color);
        canvas.drawLine(left, top, right, bottom, mPaint);
    }

    /**
     * 设置分割线两端空隙
     *
     * @param start 左端空隙
     * @param end   右端空隙
     */
    public void setMargin(int start, int end) {
        this.mStart = start;
        this.mEnd = end;
        invalidate();
    }

    /**
     * 设置分割线颜色
     */
    @Override
    public void setBackgroundColor(int color) {
        this.mDividerColor = color;
        invalidate();
    }
}
