/*
 * Draggable round developer button that shows a short text label. A press starts tracking, and
 * each move shifts the view by the finger's raw-coordinate change since the previous event,
 * keeping it inside the screen area. On release the gesture counts as a click if the finger never
 * strayed more than CLICK_DRAG_TOLERANCE pixels from the press point. Otherwise the view slides to
 * the nearer left or right edge with an animation. setText must supply the label before the view
 * is drawn, because onDraw measures and draws it.
 */
package com.alibaba.wireless.developer.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.wireless.actwindow.util.YtDisplayUtils;
import com.alibaba.wireless.actwindow.util.YtNavBarUtil;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DisplayUtil;

public class DevFloatView extends View {
    // 初始位置
    private float initialX = 0.0f;
    private float initialY = 0.0f;
    // 初始触摸位置
    private float initialTouchX = 0.0f;
    private float initialTouchY = 0.0f;
    // 按下时的触摸位置
    private float downTouchX = 0.0f;
    private float downTouchY = 0.0f;

    // 判定为点击的最大移动距离（像素）
    private float CLICK_DRAG_TOLERANCE = 5.0f;
    // 是否仍判定为点击（移动未超出阈值）
    private boolean isDragging = false;

    // 屏幕宽度
    private float screenWidth = 0.0f;
    // 屏幕高度（减去导航栏高度）
    private float screenHeight = 0.0f;

    private ObjectAnimator animatorX;

    private float viewWidth = 0.0f;
    private float viewHeight = 0.0f;

    private final int CIRCLE_RADIUS = 60;
    private final int argbBlack = Color.argb(128, 0, 0, 0);
    private Paint paint;
    private String text;

    public DevFloatView(Context context) {
        super(context);
        initView(context);
    }

    public DevFloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DevFloatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context c) {
        //设置阴影
        setElevation(20);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(40); // 设置字体大小
        int d = DisplayUtil.dipToPixel(60);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(d, d);
        // Starts at the right edge, vertically centred, with a top margin equal to the navigation
        // bar height.
        lp.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        lp.topMargin = YtNavBarUtil.getNavBarHeight(c);
        setLayoutParams(lp);
        // 获取屏幕宽度
        screenWidth = YtDisplayUtils.getScreenRealWidth(c);
        screenHeight = YtDisplayUtils.getScreenRealHeight(c) - YtNavBarUtil.getNavBarHeight(c);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // 记录初始位置
                initialX = getX();
                initialY = getY();
                // 记录初始触摸位置
                initialTouchX = event.getRawX();
                initialTouchY = event.getRawY();
                downTouchX = initialTouchX;
                downTouchY = initialTouchY;
                //设置宽高
                viewWidth = getWidth();
                viewHeight = getHeight();

                // Stays true until a move goes past the tolerance. Returning true here keeps the
                // following move and up events coming to this view.
                isDragging = true;
                return true;

            case MotionEvent.ACTION_MOVE:
                // 计算移动后的位置
                float newX = initialX + (event.getRawX() - initialTouchX);
                float newY = initialY + (event.getRawY() - initialTouchY);

                // 检查是否超出点击判定范围
                if (Math.abs(event.getRawX() - downTouchX) > CLICK_DRAG_TOLERANCE || Math.abs(event.getRawY() - downTouchY) > CLICK_DRAG_TOLERANCE) {
                    isDragging = false;
                }
                // 检查是否超出屏幕边界
                if (newX + viewWidth >= screenWidth) {
                    newX = screenWidth - viewWidth;
                } else if (newX <= 0) {
                    newX = 0;
                }
                if (newY + viewHeight >= screenHeight) {
                    newY = screenHeight - viewHeight;
                } else if (newY <= YtNavBarUtil.getNavBarHeight(AppUtil.getApplication())) {
                    if (event.getRawY() < initialTouchY) {
                        newY = YtNavBarUtil.getNavBarHeight(AppUtil.getApplication());
                    }
                }
                setX(newX);
                setY(newY);
                initialX = newX;
                initialY = newY;
                initialTouchX = event.getRawX();
                initialTouchY = event.getRawY();
                return true;
            case MotionEvent.ACTION_UP:
                // 如果是点击事件，则触发 performClick，否则自动滑动到边缘
                if (isDragging) {
                    performClick();
                } else {
                    checkAndMoveToEdge();
                }
                return true;
        }

        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 计算圆心坐标
        int cx = getWidth() / 2;
        int cy = getHeight() / 2;
        // 设置黑色背景
        paint.setColor(argbBlack);
        canvas.drawCircle(cx, cy, CIRCLE_RADIUS, paint);
        // 设置文字颜色为白色
        paint.setColor(Color.WHITE);
        // 计算文字宽度和高度
        float textWidth = paint.measureText(text);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        float textHeight = fontMetrics.descent - fontMetrics.ascent;
        // 计算文字绘制起点（使文字居中）
        float x = cx - textWidth / 2;
        // Moves the baseline so the text box is centred: with ascent -37 and descent 10, the
        // height is 47 and the baseline sits 13.5 pixels below cy.
        float y = cy + (textHeight / 2 - fontMetrics.descent);
        // 绘制文字
        canvas.drawText(text, x, y, paint);
    }

    private void checkAndMoveToEdge() {
        // initialTouchX holds the last raw finger x seen by a down or move event. On a 1080-pixel
        // screen, a release at 400 goes to x 0 and one at 600 goes to 1080 minus the view width.
        if (screenWidth / 2 > initialTouchX) {
            animateToPosition(0);
        } else {
            float targetX = screenWidth - viewWidth;
            animateToPosition(targetX);
        }
    }

    private void animateToPosition(float targetX) {
        // One animator is built on first use and reused after that. setFloatValues restarts it
        // from the current x, and the 300 ms duration set here carries over.
        if (animatorX == null) {
            animatorX = ObjectAnimator.ofFloat(DevFloatView.this, "x", getX(), targetX);
            animatorX.setDuration(300);
            animatorX.start();
        } else {
            animatorX.setFloatValues(getX(), targetX);
            animatorX.start();
        }
    }

    public void setText(String newText) {
        this.text = newText;
        invalidate();
    }
}
