/*
 * Decides, for each touch gesture, whether the parent may intercept it, then hands every event to
 * CoordinatorLayout's normal dispatch. The finger-down point is stored on ACTION_DOWN, and each
 * ACTION_MOVE measures the travel from it against the system touch slop read in init. Once a move
 * is judged vertical, the parent is barred from intercepting for the rest of the gesture. A
 * sideways move only bars the parent while the container found by id reports it is refreshing, and
 * all other actions reset the state.
 */
package com.alibaba.wireless.home.v10.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;

/**
 * 如果滚动方向是纵向滚动的,就不允许父容器拦截事件,
 * 就可以加速转发到 rv滚动
 */
public class HomeCoordinatorLayout extends CoordinatorLayout {
    // 热修复补丁分发入口
    private static transient ISurgeon $surgeonFlag;
    // 标记首次滑动方向,true 为水平滑动，false 为垂直滑动
    private boolean isHorizontalSlide = true;
    // 记录用户的 actionDown 事件的 x 坐标
    private int mActionDownX = 0;
    // 记录用户的 actionDown 事件的 y 坐标
    private int mActionDownY = 0;
    // 最小的可以滑动的距离
    private int mTouchSlop = 0;
    // 下拉刷新布局
    private IHomeLayoutContainer mHomeLayoutContainer = null;

    public HomeCoordinatorLayout(@NonNull Context context) {
        super(context);
        init();
    }

    /**
     * Each constructor calls this after super, so mTouchSlop holds the device's scaled slop in
     * pixels before the first touch; when InstrumentAPI accepts key "1", the dispatched call runs
     * instead and the slop is not read here.
     */
    private void init() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    public HomeCoordinatorLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HomeCoordinatorLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Boolean) surgeon.surgeon$dispatch("2", new Object[]{this, ev});
        }
        // 获取下拉刷新控件
        if (null == mHomeLayoutContainer) {
            // Looked up from the root view on the first event and cached; while no view with that
            // id is found, the field stays null and the lookup repeats on every event.
            mHomeLayoutContainer = getRootView().findViewById(R.id.layout_container_home);
        }

        // 获取用户滑动到的坐标
        int x = (int) ev.getX();
        int y = (int) ev.getY();

        // 判断此刻用户的状态，然后进行对应的操作
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 记录下用户的 actionDown 事件的坐标
                mActionDownX = x;
                mActionDownY = y;
                // 将首次滑动方向设置为true
                isHorizontalSlide = true;
                // 允许父控件拦截事件
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            case MotionEvent.ACTION_MOVE:
                // 如果首次滑动方向确认为水平的，并且用户的横向滑动距离不超过 mTouchSlop，并且，用户的上下滑动的距离不小于 mTouchSlop 时，表示用户当前滑动的方向是纵向的
                int moveDiffX = x - mActionDownX;
                int moveDiffY = y - mActionDownY;
                // Only tested while still undecided. With a slop of 24, a down at (100,200) and a
                // move to (110,230) give |dx| 10 ≤ 24 and |dy| 30 ≥ 24, so the gesture turns
                // vertical and stays that way until the next down, up or cancel.
                if (isHorizontalSlide
                        && Math.abs(moveDiffX) <= mTouchSlop
                        && Math.abs(moveDiffY) >= mTouchSlop) {
                    isHorizontalSlide = false;
                }
                if (isHorizontalSlide) {
                    // 如果是水平滑动的，并且当前正在刷新
                    if (null != mHomeLayoutContainer && mHomeLayoutContainer.isRefreshing()) {
                        // 告知父控件不要拦截本次事件
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                } else {
                    // 如果是垂直滑动的话，就不允许父容器拦截事件
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            // Any action value other than down and move also lands here, so a decision never
            // carries over into the next gesture.
            default:
                // 重置首次滑动方向
                isHorizontalSlide = true;
                // 其它事件时，也让父容器可以拦截事件
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        // Runs after the parent request, so children still receive every event whatever direction
        // was decided.
        return super.dispatchTouchEvent(ev);
    }

}
