/*
 * Shows a draggable round badge with centred text, placed at the right edge and vertically
 * centred, shifted down by the navigation bar height. A touch that stays within a small tolerance
 * counts as a tap and calls performClick. A longer move drags the view inside the screen, and on
 * release it animates to the left or right edge. The down, move and up cases share the initial and
 * touch fields, so each move builds on values stored by the event before it.
 */
package com.alibaba.wireless.developer.extend.view;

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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DensityUtil2;

import app.util3.NavBarUtils;
import app.util3.ScreenUtils;

public class DevFloatView extends View {

    private Paint paint;
    private String text;
    private float initialX = 0;
    private float initialY = 0;
    private float initialTouchX = 0;
    private float initialTouchY = 0;
    /**
     * Unlike initialTouchX and initialTouchY these are not updated on move, so the tolerance is
     * measured from where the gesture began.
     */
    private float downTouchX = 0;
    private float downTouchY = 0;
    /**
     * Raw pixels; a move of more than 5 on either axis turns the gesture into a drag for the rest
     * of it.
     */
    private float CLICK_DRAG_TOLERANCE = 5;
    /**
     * True from ACTION_DOWN until a move passes the tolerance, so at ACTION_UP true means a tap
     * and false means a drag.
     */
    private boolean isDragging = false;

    private float screenWidth = 0;
    /**
     * Both are set once in initView, and the height excludes the navigation bar, so later size or
     * orientation changes are not picked up.
     */
    private float screenHeight = 0;

    private float viewWidth = 0;
    private float viewHeight = 0;

    /**
     * Pixels, independent of the 60 dp view size: at density 2 the view is 120 px and this 60 px
     * radius just fills it, while at other densities it does not.
     */
    private final int CIRCLE_RADIUS = 60;
    private final int argbBlack = Color.argb(128, 0, 0, 0); // 半透明黑色

    private ObjectAnimator animatorX;

    public DevFloatView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public DevFloatView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DevFloatView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        // 设置悬浮效果
        setElevation(20);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);

        // 设置文本大小
        paint.setTextSize(40);

        int size = DensityUtil2.dpToPx(60);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(size, size);
        // 设置右中对齐
        layoutParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        // 设置顶部偏移
        layoutParams.topMargin = NavBarUtils.getNavBarHeight(context);
        setLayoutParams(layoutParams);

        screenWidth = ScreenUtils.getRealScreenWidth(context);
        screenHeight = ScreenUtils.getRealScreenHeight(context) - NavBarUtils.getNavBarHeight(context);
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 获取View的宽高
        int width = getWidth();
        int height = getHeight();

        // 计算圆形的中心点
        int centerX = width / 2;
        int centerY = height / 2;

        // 设置圆的填充颜色为半透明黑色
        paint.setColor(argbBlack);
        canvas.drawCircle(centerX, centerY, CIRCLE_RADIUS, this.paint);

        // 设置文字的颜色为白色
        paint.setColor(Color.WHITE);
        // 计算文字的宽度
        float textWidth = paint.measureText(this.text);

        // 计算文字的起始坐标（左下角）
        float startX = centerX - textWidth / 2; // 使文字水平居中
        Paint.FontMetrics fontMetrics = paint.getFontMetrics(); // 获取字体度量信息
        // 计算文字高度
        float textHeight = fontMetrics.descent - fontMetrics.ascent;
        // Centres the ascent-to-descent span: with ascent -37 and descent 10 the height is 47 and
        // the baseline lands 23.5 - 10 = 13.5 below centre.
        float startY = centerY + textHeight / 2 - fontMetrics.descent; // 使文字垂直居中
        // 绘制文本
        canvas.drawText(this.text, startX, startY, this.paint);

    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 存储控件在屏幕上的初始位置
                initialX = getX();
                initialY = getY();
                initialTouchX = event.getRawX();
                initialTouchY = event.getRawY();
                downTouchX = initialTouchX;
                downTouchY = initialTouchY;
                // 存储控件的宽高
                viewWidth = getWidth();
                viewHeight = getHeight();
                isDragging = true;
                return true;

            case MotionEvent.ACTION_MOVE:
                // The view follows the finger by adding the raw delta since the previous event to
                // the position stored at that event.
                float newX = initialX + event.getRawX() - initialTouchX;
                float newY = initialY + event.getRawY() - initialTouchY;

                if (Math.abs(event.getRawX() - downTouchX) > CLICK_DRAG_TOLERANCE ||
                    Math.abs(event.getRawY() - downTouchY) > CLICK_DRAG_TOLERANCE) {
                    isDragging = false;
                }

                // 边界检查
                if (newX + viewWidth >= screenWidth) {
                    newX = screenWidth - viewWidth;
                } else if (newX <= 0) {
                    newX = 0;
                }

                if (newY + viewHeight >= screenHeight) {
                    newY = screenHeight - viewHeight;
                } else if (newY <= NavBarUtils.getNavBarHeight(AppUtil.getApplication())
                        && event.getRawY() < initialTouchY) {
                    newY = NavBarUtils.getNavBarHeight(AppUtil.getApplication());
                }

                setX(newX);
                setY(newY);
                // 更新初始位置用于下一个移动事件
                initialX = newX;
                initialY = newY;
                initialTouchX = event.getRawX();
                initialTouchY = event.getRawY();

                return true;

            case MotionEvent.ACTION_UP:
                // A tap skips the edge animation, so the view stays where it is.
                if (isDragging) {
                    performClick();
                    return true;
                }
                // 触摸结束，移动到最近的边缘
                checkAndMoveToEdge();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void checkAndMoveToEdge() {
        // 判断控件靠近左侧还是右侧
        if (screenWidth / 2 > initialTouchX) {
            // 靠近左侧，动画移动到左边缘
            animateToPosition(0);
        } else {
            // 靠近右侧，动画移动到右边缘
            animateToPosition(screenWidth - viewWidth);
        }
    }

    /**
     * One animator is made on first use and then reused; setFloatValues re-bases it on the current
     * X so each release animates from where the view now is.
     */
    private void animateToPosition(float endX) {
        if (animatorX == null) {
            animatorX = ObjectAnimator.ofFloat(this, "x", getX(), endX);
            animatorX.setDuration(300); // 动画持续时间
            animatorX.start();
        } else {
            // 更新动画的目标起点和终点值
            animatorX.setFloatValues(getX(), endX);
            // 开始新的动画
            animatorX.start();
        }
    }
}
