/*
 * ViewFlipper that starts automatically and cycles its child views with vertical slide animations.
 * setViewList replaces the children with centred wrap-content views and starts flipping. The in
 * and out animations and the flip interval are built once, on the first measure pass where a
 * non-zero offset or height is known, from the interval, duration and direction set before that
 * point. Setters called after that do not change the animations already in place.
 */
package com.alibaba.wireless.weex.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ViewFlipper;

import java.util.List;

@SuppressLint("HandlerLeak")
public class Marquee extends ViewFlipper {

    public Marquee(Context context) {
        this(context, null);
    }

    public Marquee(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    /**
     * 控制方向 false向上 true向下
     */
    private boolean directionDown = true;
    /**
     * 滚动间隔时间
     */
    private long intervalTime;
    /**
     * 滚动时长
     */
    private long durationTime;
    /**
     * 滚动位移 默认在onMeasure得到的view高度
     */
    private long transitionOffset = 0;
    private Context context;


    public View getRealView() {
        return this;
    }

    private void init() {
        // With auto start, flipping begins when the view is attached to a window.
        this.setAutoStart(true);
    }

    /**
     * 设置滚动间隔时间
     *
     * @param intervalTime 时间毫秒
     */
    public void setIntervalTime(long intervalTime) {
        this.intervalTime = intervalTime;
    }

    /**
     * 设置滚动时长
     *
     * @param durationTime 时间毫秒
     */
    public void setDurationTime(long durationTime) {
        this.durationTime = durationTime;
    }

    /**
     * 设置滚动方向
     *
     * @param directionDown false向上 true向下
     */
    public void setDirectionDown(boolean directionDown) {
        this.directionDown = directionDown;
    }

    public void setTransitionOffset(long transitionOffset) {
        this.transitionOffset = transitionOffset;
    }

    public void setViewList(List<View> viewList, FrameLayout.LayoutParams paramsImg) {
        this.removeAllViews();
        // 初始化资源
        for (int i = 0; i < viewList.size(); i++) {
            // Every child gets fresh centred wrap-content params of its own.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            this.addView(viewList.get(i), params);
        }
        this.startFlipping();
    }


    public void destory() {

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Animations are created only while neither is set, so this runs on each measure until the
        // first success.
        if (super.getInAnimation() == null && super.getOutAnimation() == null) {
            if (transitionOffset != 0) {
                initAnimation((int) transitionOffset);
            } else {
                // getHeight reflects the last layout, so it is 0 on the first measure, and the
                // animations wait for a later pass.
                if (getHeight() != 0) {
                    initAnimation(getHeight());
                }
            }
        }
    }

    private void initAnimation(final int transitionOffset) {
        // Example: height 100 with directionDown true gives 100, so the incoming view slides from
        // -100 to 0 and the outgoing one from 0 to 100, both moving down; false reverses both.
        int maxSpace = directionDown ? transitionOffset : -transitionOffset;

        TranslateAnimation animationTop = new TranslateAnimation(0f, 0f, -maxSpace, 0f);
        animationTop.setFillAfter(false);
        animationTop.setDuration(durationTime);
        super.setInAnimation(animationTop);

        TranslateAnimation animationBottom = new TranslateAnimation(0f, 0f, 0f, maxSpace);
        animationBottom.setFillAfter(false);
        animationBottom.setDuration(durationTime);
        super.setOutAnimation(animationBottom);

        // The interval in milliseconds is cast to int.
        super.setFlipInterval((int) intervalTime);
    }

}
