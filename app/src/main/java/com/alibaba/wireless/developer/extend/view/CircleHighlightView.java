/*
 * Draws a filled circle for 200 milliseconds where a touch goes down on a view meant to fill its
 * parent. onTouchEvent stores the point and raises a flag, onDraw draws only while the flag is up,
 * and a delayed runnable lowers it and redraws. Colour, radius and alpha are read once from
 * InitDataPre when the view is built, falling back to the class constants.
 */
package com.alibaba.wireless.developer.extend.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.alibaba.wireless.InitDataPre;

public class CircleHighlightView extends FrameLayout {
    public static final int ALPHA = 255;
    public static final int CIRCLE_DURATION = 200;
    public static final int CIRCLE_RADIUS = 70;
    public static final int DEFAULT_HIGHLIGHT_COLOR = Color.GREEN;
    /**
     * Set on the paint after setColor, so it replaces the alpha inside the stored colour; 255 is
     * fully opaque.
     */
    private int alpha;
    private int circleRadius;
    private float circleX;
    private float circleY;
    private int highlightColor;
    private Paint highlightPaint;

    public CircleHighlightView(Context context) {
        super(context);
        init();
    }

    public CircleHighlightView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    public CircleHighlightView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        init();
    }

    private boolean isHighlighting = false;

    private void init() {
        // 读取自定义值，如果没有则使用默认值
        this.highlightColor = InitDataPre.getInstance().getInt("CircleHighlightView_highlightColor", DEFAULT_HIGHLIGHT_COLOR);
        this.circleRadius = InitDataPre.getInstance().getInt("CircleHighlightView_circleRadius", CIRCLE_RADIUS);
        this.alpha = InitDataPre.getInstance().getInt("CircleHighlightView_alpha", ALPHA);

        // FrameLayout skips onDraw by default, so without this the circle never appears.
        setWillNotDraw(false);
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)); // 确保全屏

        highlightPaint = new Paint();
        highlightPaint.setColor(highlightColor);
        highlightPaint.setAlpha(alpha);
        highlightPaint.setAntiAlias(true);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isHighlighting) {
            canvas.drawCircle(circleX, circleY, circleRadius, highlightPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN starts a highlight. A second down at 150 ms moves the circle, but the
        // first runnable still fires at 200 ms and hides it, 50 ms after it moved.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // 捕获触摸点的坐标
            circleX = event.getX();
            circleY = event.getY();
            isHighlighting = true;
            // 重绘视图以显示新的圆圈
            invalidate();

            // 延迟200毫秒后隐藏圆圈
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    isHighlighting = false;
                    invalidate();
                }
            }, 200);
        }
        // FrameLayout returns false here unless the view is clickable, and then later events of
        // the gesture go elsewhere; the highlight needs only the down event.
        return super.onTouchEvent(event);
    }
}
