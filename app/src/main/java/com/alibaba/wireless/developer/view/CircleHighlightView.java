/*
 * Frame layout that shows brief touch feedback: on each press it draws a filled circle at the
 * touch point, then clears it after CIRCLE_DURATION milliseconds through a delayed callback.
 * Color, radius and alpha come from InitDataPre, with the class constants and 255 as defaults, and
 * are fixed once init builds the paint.
 */
package com.alibaba.wireless.developer.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.wireless.InitDataPre;

public class CircleHighlightView extends FrameLayout {
    public static final int DEFAULT_HIGHLIGHT_COLOR = Color.GREEN; // 默认高亮颜色
    public static final int CIRCLE_RADIUS = 70; // 圆的半径，决定了高亮范围的大小
    public static final int CIRCLE_DURATION = 200; // 高亮持续时间，单位毫秒

    private int highlightColor;
    private int circleRadius;
    private int alpha;
    private float circleX, circleY;
    private boolean isHighlighting = false;
    private Paint highlightPaint;

    public CircleHighlightView(Context context) {
        super(context);
        init();
    }

    public CircleHighlightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircleHighlightView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {

        highlightColor = InitDataPre.getInstance().getInt("CircleHighlightView_highlightColor", DEFAULT_HIGHLIGHT_COLOR);
        circleRadius = InitDataPre.getInstance().getInt("CircleHighlightView_circleRadius", CIRCLE_RADIUS);
        alpha = InitDataPre.getInstance().getInt("CircleHighlightView_alpha", 255);

        // A ViewGroup skips onDraw by default; without this call the circle would never appear.
        setWillNotDraw(false);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setLayoutParams(params);
        highlightPaint = new Paint();
        highlightPaint.setColor(highlightColor);
        // Must follow setColor, which replaces the paint alpha with the color's own channel; the
        // stored alpha takes effect only because it is applied second.
        highlightPaint.setAlpha(alpha);
        highlightPaint.setAntiAlias(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            circleX = event.getX();
            circleY = event.getY();
            isHighlighting = true;
            invalidate();
            // 延时取消高亮
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    isHighlighting = false;
                    invalidate();
                }
            }, CIRCLE_DURATION);

        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isHighlighting) {
            canvas.drawCircle(circleX, circleY, circleRadius, highlightPaint);
        }
    }
}
