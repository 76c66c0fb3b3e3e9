/*
 * Watches each touch passing through this FrameLayout and decides, gesture by gesture, whether the
 * parent may intercept it. On DOWN the gesture starts as horizontal and the parent may intercept.
 * A MOVE that stays within the touch slop on X but reaches it on Y marks the gesture vertical, and
 * from then on every MOVE asks the parent not to intercept. A horizontal gesture also blocks
 * interception while the home container reports that it is refreshing. After these checks the
 * event always goes on to the normal FrameLayout dispatch.
 */
package com.alibaba.wireless.home.v10.newtab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.home.v10.view.IHomeLayoutContainer;

/**
 * 一个可以通过滑动事件来控制首页下拉刷新的FrameLayout
 */
public class HomeFrameLayout extends FrameLayout {
    /**
     * When InstrumentAPI.support accepts this static ISurgeon for a method's id, that method
     * passes its arguments to surgeon$dispatch and skips its own body.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * 是否为水平滑动事件, Down时重置为true
     * Move时X轴距离短并且Y轴距离超过阈值时，设置为false，禁止父view拦截事件
     */
    private boolean isHorizontalSlide = true;
    /**
     * Down事件的X
     */
    private int mActionDownX = 0;
    /**
     * Down事件的Y
     */
    private int mActionDownY = 0;
    /**
     * 系统的滑动触发距离
     */
    private int mTouchSlop = 0;
    /**
     * 首页的container
     */
    private IHomeLayoutContainer mHomeLayoutContainer = null;

    public HomeFrameLayout(@NonNull Context context) {
        super(context);
        init();
    }

    public HomeFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HomeFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Every constructor calls this, so mTouchSlop is set before any touch arrives; if the hook
     * takes the call, mTouchSlop stays 0.
     */
    private void init() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        //获取系统的触发位移值
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Boolean) surgeon.surgeon$dispatch("2", new Object[]{this, event});
        }
        // Looked up lazily from the root view because the container may not be in the tree at
        // construction; if it is not found, the field stays null and the lookup runs again on the
        // next event.
        if (mHomeLayoutContainer == null) {
            mHomeLayoutContainer = getRootView().findViewById(R.id.layout_container_home);
        }
        int currentX = (int) event.getX();
        int currentY = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mActionDownX = currentX;
                mActionDownY = currentY;
                isHorizontalSlide = true;
                //默认允许父View拦截事件
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            case MotionEvent.ACTION_MOVE:
                int distanceX = currentX - mActionDownX;
                int distanceY = currentY - mActionDownY;
                // Example with a slop of 8: DOWN at (100,200) and MOVE to (105,215) give |dx|=5
                // and |dy|=15, so the gesture becomes vertical. The flag only changes from true to
                // false here, so a later sideways move does not undo it.
                if (isHorizontalSlide && Math.abs(distanceX) <= mTouchSlop && Math.abs(distanceY) >= mTouchSlop) {
                    isHorizontalSlide = false;
                }
                if (isHorizontalSlide) {
                    //在首页下拉刷新的时候，水平滑动也禁止父view拦截事件
                    if (mHomeLayoutContainer != null && mHomeLayoutContainer.isRefreshing()) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                } else {
                    //垂直滑动时，禁止父view拦截事件
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            // Any other action, such as UP or CANCEL, ends the gesture. getAction keeps the
            // pointer index bits, so secondary pointer actions also land here and reset the state.
            default:
                isHorizontalSlide = true;
                //恢复为默认可以拦截事件
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        return super.dispatchTouchEvent(event);
    }
}
