/*
 * Implements pull-to-refresh by intercepting touches in dispatchTouchEvent, summing vertical drag
 * into mTotalScrollY and moving the tab content with setTranslationY while the refresh view shows
 * pull, release or refreshing states. Releasing past refreshThreshold calls refreshing(), which
 * animates to that height, reloads the fragment and resets after one second; otherwise
 * resetRefresh() animates back to zero. Animations and drags share mTotalScrollY, and init() must
 * run before any touch because the refresh view is looked up there.
 */
package com.alibaba.wireless.workbench.v2.header;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.wireless.R;
import com.alibaba.wireless.util.DensityUtil2;
import com.alibaba.wireless.util.Handler_;
import com.taobao.phenix.cache.memory.f;
import com.taobao.phenix.intf.event.IPhenixListener;

import app.recommend2.ComponentRegistrar;

import imageevent.BitmapLoadEvent;

/**
 * 首页下拉刷新，只处理滑动距离，其它交给子View
 */
public class WorkLayoutContainer extends ConstraintLayout implements ValueAnimator.AnimatorUpdateListener , IPhenixListener<BitmapLoadEvent> {

    // 刷新阈值，松手时达到后才触发刷新
    private static final int refreshThreshold = DensityUtil2.dip2px(120);
    /**
     * Static, so shared by every instance; it is 600 px until init() sets it to 150dp, which is
     * what autoRefresh uses before init.
     */
    private static int maxDragThreshold = 600;
    /**
     * While true, dispatchTouchEvent consumes every event without passing it to children.
     */
    private boolean isRefreshing;

    /**
     * Cleared for the rest of a gesture once it reads as horizontal.
     */
    private boolean isCanRefresh = true;

    //放在最顶层的view
    private WorkBenchRefreshView v10RefreshView;


    //下拉的view 
    private View layoutTabContent;
    /**
     * Drag distance in px, later also the animated offset; clamped to maxDragThreshold while
     * dragging.
     */
    private int mTotalScrollY = 0;
    private int mLastX = 0;
    private int mLastY = 0;
    private int mActionDownX = 0;
    private int mActionDownY = 0;
    /**
     * Zero until init(), so before that any movement passes the slop checks.
     */
    private int mTouchSlop = 0;
    private boolean isDragging;
    private ValueAnimator currentValueAnimator;


    public WorkLayoutContainer(Context context) {
        super(context);
    }

    public WorkLayoutContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WorkLayoutContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private IWorkFragment workFragment;
    private View placeholderView;


    /**
     * Cancelling the running animator keeps two animations from writing mTotalScrollY at once;
     * equal endpoints start nothing.
     */
    private void anim(int start, int end) {
        if (start == end) {
            return;
        }
        if (currentValueAnimator != null) {
            currentValueAnimator.cancel();
        }
        currentValueAnimator = ValueAnimator.ofInt(start, end);
        currentValueAnimator.setDuration(200);
        currentValueAnimator.addUpdateListener(this);
        currentValueAnimator.start();
    }

    /**
     * Re-read on every use; with no fragment the last fetched view is kept.
     */
    private void getLayoutTabContent() {
        if (null != workFragment) {
            layoutTabContent = workFragment.getLayoutTabContent();
        }
    }

    /**
     * Setting the maximum first makes refreshing() animate from it down to refreshThreshold.
     */
    public void autoRefresh() {
        mTotalScrollY = maxDragThreshold;
        anim(0, mTotalScrollY);
        refreshing();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        switch (ev.getAction()) {
            // Each gesture starts with fresh drag state and re-enables ComponentRegistrar.
            case MotionEvent.ACTION_DOWN:
                mActionDownX = x;
                mActionDownY = y;
                isCanRefresh = true;
                isDragging = false;
                mTotalScrollY = 0;
                mLastX = x;
                mLastY = y;
                ComponentRegistrar.enabled = true;
                break;
            case MotionEvent.ACTION_MOVE:
                int xMove = x - mActionDownX;
                int yMove = y - mActionDownY;
                if (isCanRefresh) {
                    // For example with slop 8, a move of 20 right and 3 down counts as horizontal
                    // and stops refresh handling.
                    if (Math.abs(xMove) >= mTouchSlop && Math.abs(yMove) <= mTouchSlop) {
                        isCanRefresh = false;   //是左右动而不是竖直滚动，去掉竖直动画
                    }
                }

                if (!isCanRefresh) {
                    break;
                }
                mLastX = x;
                int dy = y - mLastY;
                mLastY = y;
                if (dy < -100) {
                    //逻辑判定，突然跳动的变化
                    break;
                }

                // Example with slop 8: moves of +5 then +5 give 10, so a drag starts on the second
                // move if the fragment is at the top.
                mTotalScrollY += dy;
                if (!isDragging && (null == workFragment || !workFragment.isScrollInTop() || mTotalScrollY < mTouchSlop)) {
                    //已经不在顶部。moving 不激活过长
                    break;    //不可以再拉了，交给父类处理滚动逻辑
                }

                if (!isDragging) {
                    // Sending a CANCEL copy lets children drop the gesture they had begun before
                    // the container takes it over.
                    MotionEvent cancelEvent = MotionEvent.obtain(ev);
                    cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancelEvent);
                    cancelEvent.recycle();
                }
                isDragging = true; //处于拖动中
                ComponentRegistrar.enabled = false;
                // The state is chosen before clamping; 120dp is below the 150dp cap, so the
                // release state is reachable.
                if (mTotalScrollY <= refreshThreshold) {
                    v10RefreshView.pullToRefresh();
                } else {
                    v10RefreshView.releaseToRefresh();
                }
                // Caps the pull at maxDragThreshold so content cannot be dragged further down.
                mTotalScrollY = Math.min(mTotalScrollY, maxDragThreshold);
                // 业务逻辑，滑动多远
                v10RefreshView.pulling(mTotalScrollY);
                // 模拟滚动，自己处理
                getLayoutTabContent();
                if (mTotalScrollY >= 0 && null != layoutTabContent) {
                    layoutTabContent.setTranslationY(mTotalScrollY);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getLayoutTabContent();
                // Only a real drag is consumed on release; a tap or scroll just clears any
                // leftover offset and reaches the children.
                if (isDragging) {
                    if (mTotalScrollY >= refreshThreshold) {
                        refreshing();
                    } else {
                        resetRefresh();
                    }
                    return true;   //处于拖动释放中
                } else {
                    if (null != layoutTabContent) {
                        layoutTabContent.setTranslationY(0);
                    }
                }
                break;
        }

        if (isRefreshing) {
            //刷新处理中，不继续处理滑动
            return true;
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * Must run before touches or refreshing(), since those call v10RefreshView without a null
     * check; bringToFront keeps it above the content.
     */
    public void init(IWorkFragment workFragment) {
        this.workFragment = workFragment;
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        v10RefreshView = findViewById(R.id.layout_refresh);
        v10RefreshView.bringToFront();
        maxDragThreshold = DensityUtil2.dip2px(150);
    }

    /**
     * Reports any non-zero offset, so it is also true during a drag or reset animation, not only
     * while isRefreshing is set.
     */
    public boolean isRefreshing() {
        return mTotalScrollY > 0;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Same view updates as a drag, without touching drag or refresh flags.
        int scrollY = (Integer) animation.getAnimatedValue();
        mTotalScrollY = scrollY;
        v10RefreshView.pulling(mTotalScrollY);
        getLayoutTabContent();
        if (mTotalScrollY >= 0 && null != layoutTabContent) {
            layoutTabContent.setTranslationY(mTotalScrollY);
        }
    }




    public void onDestroy() {
        workFragment = null;
    }

    /**
     * Holds the content at refreshThreshold height and blocks touches until the delayed reset.
     */
    public void refreshing() {
        anim(mTotalScrollY, refreshThreshold);
        v10RefreshView.refreshing();
        isRefreshing = true;
        // The reset fires after one second whether or not the reload has finished.
        Handler_.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                resetRefresh();
            }
        }, 1000);

        if (null != workFragment) {
            workFragment.reload(true);
        }
    }

    /**
     * anim reads mTotalScrollY before it is zeroed, so the animation starts from the current
     * offset; its updates then rewrite mTotalScrollY back down to 0.
     */
    public void resetRefresh() {
        anim(mTotalScrollY, 0);
        v10RefreshView.reset();
        isDragging = false;
        mTotalScrollY = 0;
        isRefreshing = false;
    }

    public void setDarkMode(final boolean isDarkMode) {
        if (null != v10RefreshView) {
            v10RefreshView.setDarkMode(isDarkMode);
        }
    }

    @Override
    public boolean onHappen(BitmapLoadEvent bitmapLoadEvent) {
        BitmapDrawable drawable = bitmapLoadEvent.drawable;
        if (drawable != null && !bitmapLoadEvent.released) {
            f memoryDrawable = (f)drawable;
            Bitmap bitmap = memoryDrawable.getBitmap();
             bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                    new Matrix(), true);
             drawable = new BitmapDrawable(getResources(), bitmap);
            // do nothing with drawable
            //注意，如果对drawable直接转交给第三方，则需要其他处理。
            drawable.setGravity(Gravity.LEFT | Gravity.TOP);
            memoryDrawable.c();

        }

        // Returns true whether or not a drawable arrived.
        return true;
    }
}
