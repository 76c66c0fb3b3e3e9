/*
 * A layout inside a bottom sheet that decides, for each touch stream, whether vertical drags move
 * the sheet or go to its content. dispatchTouchEvent reads the sheet's current top and the
 * listener's delegation choice, sets shouldParentIntercept, and forwards events to the last child
 * by hand. onInterceptTouchEvent returns that flag, and when it is true, onTouchEvent reports the
 * drag to the nearest nested-scrolling ancestor through NestedScrollingChildHelper. initParams
 * must run before the view is attached and before any touch, because it creates the helper, the
 * tracker and the bottom container. updatePeakStatus supplies the sheet state that
 * dispatchTouchEvent checks.
 */
package com.alibaba.wireless.actwindow.view.sheet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.Size;
import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;

import com.alibaba.wireless.bottomsheet.core.SheetConfig;
import com.alibaba.wireless.bottomsheet.core.status.PeakStatus;

import app.util3.NavBarUtils;

import app.gesture.SwipeTracker;

import app.bottomsheet.PeakStatusUtil;

/**
 * 对Bottom sheet底部的滚动进行适配
 */
public class ScrollAdapterLayout extends FrameLayout implements NestedScrollingChild {

    /**
     * SELF_SCROLL makes the layout decide from the sheet's position. DELEGATE_CONTAINER_SCROLL
     * gives drags to the sheet. DELEGATE_CONTENT_SCROLL gives drags to the child.
     */
    public static final int SELF_SCROLL = -1;
    public static final int DELEGATE_CONTAINER_SCROLL = 1;
    public static final int DELEGATE_CONTENT_SCROLL = 2;

    /**
     * The listener sets this on each ACTION_DOWN, so it stays fixed for the rest of that touch
     * stream.
     */
    private int scrollType = SELF_SCROLL; //滚动类型

    //Nested scroll相关
    private int[] scrollConsumed = new int[2];
    /**
     * These arrays are reused for every nested pre-scroll and scroll call. Index 1 carries the
     * vertical value.
     */
    private int[] scrollOffset = new int[2];

    /**
     * The tracker tells a tap apart from a drag using the system touch slop, and reports the
     * drag's direction and offset.
     */
    private SwipeTracker posIndicator;
    /**
     * Every NestedScrollingChild override below forwards to this helper, so those calls fail until
     * initParams has created it.
     */
    private NestedScrollingChildHelper childHelper;

    private SheetConfig bottomSheetConfig; // 配置信息
    private FrameLayout bottomContainer;   // 底部容器
    private ViewGroup bottomSheetBgV;      // 根布局
    private View bottomSheetV;             // 内容区域
    private IInnerEventListener listener;  // 事件监听

    private float touchX;     // 实时x
    private float touchY;     // 实时y
    private float touchDownX; // 按下时的x
    private float touchDownY; // 按下时的y
    private int currTop = 0;  // bottom sheet当前的top值
    private boolean shouldParentIntercept = true; //是否应该父控件拦截事件
    private int scrollDy = 0; //要滚动的Y
    private int targetTop = 0; //要吸附的目标Top值
    /**
     * This is compared directly with getTop(), so it is in pixels and is not scaled for screen
     * density.
     */
    private int topAreaPadding = 50; //顶部触发的区域的上下边界
    private PeakStatus currPeakState = PeakStatus.UNKNOWN; //当前状态

    // 是否退出顶部事件
    private boolean isExitTop = false;
    // 是否进入顶部事件
    private boolean isEnterTop = false;

    /**
     * The listener answers with touch coordinates local to this view, taken from the down event.
     * It also receives edge-triggered enter and exit calls for the top area.
     */
    public interface IInnerEventListener {
        boolean canChildScrollVertically(int direction, float touchX, float touchY); // 子控件体系是否能在某个方向滚动
        int onChildDelegateScrollState(float touchX, float touchY); // 将控制滚动的权利委托给父控件
        void onEnterTop(); //进入顶部事件
        void onExitTop(); //退出顶部事件
    }

    public ScrollAdapterLayout(@NonNull Context context) {
        super(context);
    }

    public ScrollAdapterLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollAdapterLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 初始化BottomSheet中的数据元素
     * 包括：
     * 1. 配置信息
     * 2. BottomContainer容器
     * 3. 滑动状态切换事件监听
     */
    public void initParams(SheetConfig bottomSheetConfig,
                           IInnerEventListener listener) {
        this.bottomSheetConfig = bottomSheetConfig;
        this.posIndicator = new SwipeTracker();
        this.childHelper = new NestedScrollingChildHelper(this);
        this.bottomContainer = new FrameLayout(getContext());
        this.listener = listener;
        // With innerScrollStatus set, the target is the FULL height minus that status's height.
        // For example, FULL 2000 and status 1200 give 800. Without it, the target is the height of
        // the last supported status.
        if (bottomSheetConfig.getExtraParams().containsKey("innerScrollStatus")) {
            this.targetTop = PeakStatusUtil.getHeight(PeakStatus.FULL) - PeakStatusUtil.getHeight(
                    PeakStatusUtil.parseStatus(bottomSheetConfig.getExtraParams().get("innerScrollStatus")));
        } else {
            this.targetTop = PeakStatusUtil.getHeight(
                    bottomSheetConfig.getSupportStatuses().get(bottomSheetConfig.getSupportStatuses().size() - 1)
            );
        }
        // With a navigation bar of 100, a target of 800 becomes 900.
        if (NavBarUtils.hasNavBar(getContext())) {
            targetTop = targetTop + NavBarUtils.getNavBarHeight(getContext());
        }
        // A negative target is raised to 0, so the sheet top is never compared against a point
        // above the screen.
        if (targetTop < 0) {
            this.targetTop = 0;
        }
        setNestedScrollingEnabled(true);
        // The scaled system touch slop sets how far a finger must move before the tracker treats
        // the stream as a drag.
        posIndicator.setTouchSlop(ViewConfiguration.get(getContext()).getScaledTouchSlop());
    }

    @Override
    public void onAttachedToWindow() {
        // After the super call, bottomSheetV is taken as the grandparent and bottomSheetBgV as
        // four levels up. Both casts need those ancestors to be ViewGroups.
        super.onAttachedToWindow();
        // 将底部容器添加到根布局的底部
        bottomSheetBgV = (ViewGroup) (bottomSheetV = (ViewGroup) getParent().getParent()).getParent().getParent();
        // addView throws if the child already has a parent, so on a repeat attach the container is
        // first removed from wherever it was added before.
        if (bottomContainer.getParent() != null) {
            ((ViewGroup) bottomContainer.getParent()).removeView(bottomContainer);
        }
        FrameLayout.LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.BOTTOM;
        bottomSheetBgV.addView(bottomContainer, lp);
    }

    /**
     * 切换两种状态： 1. 将事件上抛到父控件Bottom sheet进行处理； 2. 事件自己消化
     * 用于事件的切换
     * 注意：
     * 事件切换的时机是：当前事件流的第一次触摸事件，也就是Down事件 (shouldParentIntercept = false后不会创建事件流，即没有Down事件，就不会再拦截了)
     * eg：当前不拦截了，但是不会创建事件流
     *
     * @param ev 事件信息
     * @return 是否进行了事件传递
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //1. 更新追踪器位置
        touchX = ev.getRawX();
        touchY = ev.getRawY();
        // The sheet's top is read again on every event, because the sheet may have moved during
        // the previous move.
        currTop = bottomSheetV.getTop();

        //2. 当前是多余覆盖，是否阻止事件上下的流通
        if (scrollType == SELF_SCROLL) {
            // shouldParentIntercept是否上抛
            // 事件的切换是立马生效的

            // 当前是未展开状态，且不是整屏展开状态
            if (currTop > targetTop && currPeakState != PeakStatus.FULL) {
                // For example, with targetTop 900, a top of 1200 in a non-FULL state makes the
                // parent intercept. A top of exactly 900 does not, because the test is strictly
                // greater. On ACTION_DOWN this check still uses the previous stream's scrollType.
                shouldParentIntercept = true;
            } else {
                shouldParentIntercept = false;
            }
        }

        // 3. 进入退出顶部事件判断
        handleEnterTopAreaEvent();

        // getAction is compared without masking, so multi-pointer actions match no case and only
        // reach super.
        switch (ev.getAction()) {
            //3. 按下时，更新追踪器位置、重新获得当前委托类型、决定是否拦截事件
            case MotionEvent.ACTION_DOWN:
                // The down position is stored in view-local coordinates, while touchX and touchY
                // hold raw screen coordinates for the tracker.
                touchDownX = ev.getX();
                touchDownY = ev.getY();
                posIndicator.onDown(touchX, touchY); // 按下则重置

                //重新获取委托类型，限定用户只能在一次事件流内切换
                scrollType = listener.onChildDelegateScrollState(touchDownX, touchDownY);
                // A delegated type fixes interception from the start. DELEGATE_CONTENT_SCROLL sets
                // it to false.
                if (scrollType != SELF_SCROLL) {
                    // shouldParentIntercept是否上抛
                    // 事件的切换是立马生效的
                    shouldParentIntercept = scrollType == DELEGATE_CONTAINER_SCROLL;
                }
                dispatchTouchEventToChild(ev);
                break;
            //4. 移动时，更新追踪器位置
            case MotionEvent.ACTION_MOVE:
                posIndicator.onMove(touchX, touchY);  //滚动后要主动更新
                // The tracker's offset is negated and passed to nested scrolling as dy.
                scrollDy = -(int) posIndicator.getScrollOffset();
                // A delegated stream locks interception by type once the drag passes the slop.
                // Before that, handleMoveEvent runs for every type.
                if (scrollType == SELF_SCROLL || !posIndicator.isDragging()) {
                    //能够动
                    handleMoveEvent(ev);
                } else {
                    //只要scrollType不是SELF_SCROLL的都是锁死的
                    shouldParentIntercept = scrollType == DELEGATE_CONTAINER_SCROLL;
                }
                break;
            //5. 抬起时，更新追踪器位置
            case MotionEvent.ACTION_UP:
                // If the sheet was taking the drag, the release is rewritten as a cancel before it
                // reaches the child. The same rewritten event goes on to super, so onTouchEvent
                // stops the nested scroll.
                if (shouldParentIntercept && posIndicator.isDragging()) {
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                }
                posIndicator.onUp(touchX, touchY);  //抬起要更新位置
                dispatchTouchEventToChild(ev);
                break;
        }
        // super consults onInterceptTouchEvent. Once that returns true in the middle of a stream,
        // the framework sends the child a cancel and routes later events to onTouchEvent.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 处理顶部事件
     */
    private void handleEnterTopAreaEvent() {
        // Both calls are edge-triggered: each flag blocks repeats until the other side has fired.
        // For example, tops of 30, then 60, then 70 fire onEnterTop, then onExitTop, and then
        // nothing. The first event always fires one of the two.
        if (currTop <= topAreaPadding) {
            // currTop不超过topAreaPadding就认为是顶部事件
            this.isExitTop = false;
            if (!this.isEnterTop && this.listener != null) {
                this.isEnterTop = true;
                this.listener.onEnterTop();
            }
        } else {
            this.isEnterTop = false;
            if (!this.isExitTop && this.listener != null) {
                this.isExitTop = true;
                this.listener.onExitTop();
            }
        }
    }

    /**
     * 处理滑动事件，如果满足处理，则尝试进行嵌套滚动即对nestedScrollParent需要感知
     * 注意：一来若当前事件流不需要拦截，就不用处理滑动事件了，就没有必要让外层感知；二来当调用嵌套滚动对象即外层的时候，
     * 若shouldParentIntercept为false则会导致，嵌套感知的滚动对象最终交给的依然是内层child
     *
     * @param ev 事件
     */
    private void handleMoveEvent(MotionEvent ev) {
        if (posIndicator.isDragging()) {
            if (posIndicator.isScrollingUp()) {
                if (!shouldParentIntercept) {
                    dispatchTouchEventToChild(ev);
                }
                // Clamping keeps the nested dy within the distance left to targetTop. For example,
                // a top of 1000, a target of 900 and a scrollDy of 150 become a scrollDy of 100.
                if (currTop > targetTop) {
                    //如果没到吸顶就一起动
                    int deltaY = currTop - targetTop;
                    if (deltaY <= scrollDy) {
                        scrollDy = deltaY;
                    }
                } else {
                    // Once the sheet reaches the target, the nested scroll ends and later upward
                    // drags belong to the child.
                    stopNestedScroll();
                    shouldParentIntercept = false;
                }
            }
            if (posIndicator.isScrollingDown()) {
                // Direction -1 asks whether the content can still scroll toward its top. If it
                // can, the child keeps the downward drag. If not, the sheet takes the drag and a
                // nested scroll starts.
                if (listener.canChildScrollVertically(-1, touchDownX, touchDownY)) {
                    //子孩子可以消费
                    // 不需要拦截
                    shouldParentIntercept = false;
                    //不需要外层嵌套滚动对象
                    stopNestedScroll();
                } else {
                    // 交给外部处理
                    shouldParentIntercept = true;
                    startNestedScroll(SCROLL_AXIS_VERTICAL);
                }
            }
            if (!shouldParentIntercept) {
                dispatchTouchEventToChild(ev);
            }
        } else {
            dispatchTouchEventToChild(ev);
            // Until the slop is crossed, ancestors are asked not to intercept, so the stream stays
            // here while the drag direction is still unknown.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    /**
     * 将事件传递给子控件
     */
    public void dispatchTouchEventToChild(MotionEvent ev) {
        // Only the last child, which is the topmost in drawing order, receives events. With no
        // children, nothing is sent.
        int count = getChildCount();
        if (count > 0) {
            getChildAt(count - 1).dispatchTouchEvent(ev);
        }
    }

    /**
     * 在此是欺骗jetpack，自己是父NestScrollParent，并引到外层
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When this is true, the rest of the stream goes to this view's onTouchEvent, which drives
        // the nested scroll.
        return shouldParentIntercept;
    }

    /**
     * 根据事件流的情况在Down和后面移动的时候进行响应处理
     * 1. Down 开始进入嵌套滚动流
     * 2. Move 且可以消耗 分发嵌套滚动事件
     * 3. Up 结束嵌套流
     * @param ev 事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startNestedScroll(SCROLL_AXIS_VERTICAL);
                break;
            case MotionEvent.ACTION_MOVE:
                // 当前是可以拦截的 现在又支持NestedScrollParent的拦截体系
                if (shouldParentIntercept && posIndicator.isDragging()) {
                    //先分发预滚动，再分发剩余的部分
                    scrollConsumed[0] = 0;
                    scrollConsumed[1] = 0;
                    // The ancestor first gets a pre-scroll. Whatever it does not take is reported
                    // as unconsumed. For example, a dy of 100 with 60 consumed reports dyConsumed
                    // 60 and dyUnconsumed 40.
                    dispatchNestedPreScroll(0, scrollDy, scrollConsumed, scrollOffset);
                    int remainDy = scrollDy - scrollConsumed[1];
                    dispatchNestedScroll(0, scrollConsumed[1], 0, remainDy, scrollOffset);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                stopNestedScroll();
                break;
        }
        // Returning true on every action keeps the whole stream, including the later move and up
        // events, arriving here.
        return true;
    }

    /**
     * 使外层的NestedScrollParent感知到内层的NestedScrollChild
     */
    @Override
    public boolean onStartNestedScroll(View child, View target, int axes) {
        // Every nested-scroll start from a descendant is accepted, whatever its axes.
        return true;
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        childHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return childHelper.isNestedScrollingEnabled();
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return childHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        childHelper.stopNestedScroll();
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return childHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, @Nullable @Size(value = 2) int[] offsetInWindow) {
        return childHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, @Nullable @Size(value = 2) int[] consumed, @Nullable @Size(value = 2) int[] offsetInWindow) {
        return childHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return childHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return childHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    /**
     * 更新当前的Peek状态
     * @param currPeakState 当前Peek状态
     */
    public void updatePeakStatus(PeakStatus currPeakState) {
        // FULL turns off the SELF_SCROLL interception in dispatchTouchEvent, whatever the current
        // top is.
        this.currPeakState = currPeakState;
    }

    public ViewGroup getBottomContainer() {
        // This is null before initParams. After the view is attached, the container sits at the
        // bottom of the root found four levels up.
        return bottomContainer;
    }

}
