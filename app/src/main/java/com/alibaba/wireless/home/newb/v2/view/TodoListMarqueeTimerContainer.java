/*
 * A view that cycles to-do items through a ViewSwitcher and switches between an expanded single
 * view and a scrolling "capsule" marquee. Callers first pass data to initTodoLayoutData, which
 * binds the adapter, builds the switcher's two child views and picks the scroll animation. A
 * HandlerTimer then calls onTicket at each interval, which binds the hidden child to the next
 * index and flips it into view. showExpendState and showCapsuleState share mgsIndexSel and
 * mFirstExpendView, so the capsule state carries on from the item the expanded view showed.
 * Detaching from the window destroys the timer.
 */
package com.alibaba.wireless.home.newb.v2.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ViewSwitcher;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.home.newb.v2.model.TodoListMarqueeItem;
import com.alibaba.wireless.util.DisplayUtil;
import com.taobao.uikit.utils.HandlerTimer;

import java.lang.ref.WeakReference;
import java.util.List;

public class TodoListMarqueeTimerContainer extends LinearLayout {

    public static final String TAG = "TodoListMarqueeTimerContainer";

    private Context mContext;
    private ViewSwitcher vsSwitch;
    private HomeMarqueeAdapter mAadpter;

    /**
     * Height in pixels of 34dp; the in and out animations slide by this distance, so each item
     * scrolls up by one row.
     */
    private int maxSpace;
    private int timeInterval = 4 * 1000;
    /**
     * Static, so a duration read from one adapter in startTimer changes the slide time for every
     * instance.
     */
    private static int mAnimDuration = 300;
    /**
     * Index passed to the adapter for the next view bound; it only grows, apart from the reset
     * when it overflows.
     */
    private int mgsIndexSel = 0;
    private LayoutInflater mInflater;

    protected HandlerTimer mTimer;
    View mFirstExpendView;
    TodoListMarqueeItem mFirstTodoListMarqueeItem;

    List<TodoListMarqueeItem> mTodoListMarqueeItemList;
    /**
     * True while the marquee should run; onHiddenChanged pauses or resumes the timer only in this
     * state.
     */
    boolean isNormalCapsuleState;


    public TodoListMarqueeTimerContainer(Context context) {
        super(context);
        init(context, null, -1);
    }

    public TodoListMarqueeTimerContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, -1);
    }

    public TodoListMarqueeTimerContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    public TodoListMarqueeTimerContainer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        this.mContext = context;
        LayoutInflater.from(context).inflate(R.layout.toto_list_marquee_container, this);
        vsSwitch = findViewById(R.id.marq_switcher);
        maxSpace = DisplayUtil.dipToPixel(34.0f);
    }

    /**
     * Null or empty lists are ignored, so the previous data and adapter stay in place. The first
     * item is kept for the capsule and expanded-view calls.
     */
    public void initTodoLayoutData(List<TodoListMarqueeItem> todoListMarqueeItemList) {
        if (todoListMarqueeItemList == null || todoListMarqueeItemList.isEmpty()) {
            return;
        }
        mFirstTodoListMarqueeItem = todoListMarqueeItemList.get(0);
        mTodoListMarqueeItemList = todoListMarqueeItemList;
        mTodoListMarqueeAdapter.setData(todoListMarqueeItemList);
        mTodoListMarqueeAdapter.setContext(getContext());
        setMarqueeAdapter(mTodoListMarqueeAdapter);
        setMarqueAnimation();
    }

    /**
     * Built when the field initializers run, before the constructor body, so it already exists
     * when initTodoLayoutData is called.
     */
    public TodoListMarqueeAdapter mTodoListMarqueeAdapter = new TodoListMarqueeAdapter();


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Log.d(TAG, "todoList onAttachedToWindow");
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Log.d(TAG, "todoList onDetachedFromWindow");
        onTimerDestroy();
    }

    public void onHiddenChanged(boolean hidden) {
        if (isNormalCapsuleState) {
            if (hidden) {
                onTimerStop();
            } else {
                onTimerStart();
            }
        }
    }

    public void stopCapsuleAnim() {
        onTimerStop();
    }


    /**
     * Binds index 0 into the hidden child with animations off, so the expanded view appears at
     * once. mgsIndexSel becomes 1, and that child is kept as mFirstExpendView.
     */
    public void showExpendState() {
        isNormalCapsuleState = false;
        setNoAnimation();
        mgsIndexSel = 0;
        mFirstExpendView = vsSwitch.getNextView();
        if (mFirstExpendView == null || mAadpter == null) {
            return;
        }
        mAadpter.initExpendStateView(mFirstExpendView, mgsIndexSel);
        mgsIndexSel++;
        vsSwitch.showNext();
    }

    /**
     * mgsIndexSel is set to 1 because item 0 is already on screen in the expanded view, which is
     * turned back into a capsule. The timer starts after one animation duration, and that first
     * start flips to the next item at once.
     */
    public void showCapsuleState() {
        isNormalCapsuleState = true;
        setMarqueAnimation();
        mgsIndexSel = 1;
        setExpendViewShowInnerBackground();
        if (mFirstExpendView != null && mAadpter != null) {
            mAadpter.changeCapsule(mFirstExpendView,mFirstTodoListMarqueeItem);
        }
        mFirstExpendView = null;
        postDelayed(() -> startTimer(), mAnimDuration);
    }

    /**
     * Starting from index 0, the immediate tick in onTimerStart shows item 0 before the first
     * interval passes.
     */
    public void startNormalMarquee() {
        isNormalCapsuleState = true;
        mgsIndexSel=0;
        setMarqueAnimation();
        startTimer();
    }

    public void setNoAnimation() {
        vsSwitch.setInAnimation(null);
        vsSwitch.setOutAnimation(null);
    }


    public void setMarqueAnimation() {
        // With fewer than two items the switcher does not slide, because the same item would just
        // replace itself.
        if (mTodoListMarqueeItemList == null || mTodoListMarqueeItemList.size() <= 1) {
            setNoAnimation();
            return;
        }
        //ViewSwitcher向上滚动效果
        Log.e("Home","switch height : "+maxSpace);

        // The incoming view slides from maxSpace below to its place while the outgoing one rises
        // to -maxSpace. fillAfter is off, so neither keeps an offset after the slide.
        TranslateAnimation animation = new TranslateAnimation(0, 0, maxSpace, 0);
        animation.setFillAfter(false);
        animation.setDuration(mAnimDuration);
        vsSwitch.setInAnimation(animation);

        animation = new TranslateAnimation(0, 0, 0, -maxSpace);
        animation.setFillAfter(false);
        animation.setDuration(mAnimDuration);
        vsSwitch.setOutAnimation(animation);
    }

    public void setMarqueeAdapter(HomeMarqueeAdapter adapter) {

        // initWithAdapter runs even when the same adapter is passed again, so the child views are
        // rebuilt each time.
        if (this.mAadpter != adapter) {
            this.mAadpter = adapter;
        }

        if (this.mAadpter != null) {
            initWithAdapter();
        }
    }

    protected void initWithAdapter() {
        onTimerStop();
        // ViewSwitcher allows at most two children, and setFactory adds two new ones, so the old
        // ones must be removed first.
        vsSwitch.removeAllViews();
        mInflater = LayoutInflater.from(mContext);
        vsSwitch.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                return mAadpter.onCreateView(mInflater, vsSwitch);
            }
        });
    }


    private void startTimer() {
        if (mAadpter == null) {
            return;
        }
        // Positive adapter values override the 4000 ms default interval and the 300 ms slide time.
        // Zero or negative values keep the current ones.
        int animTime = mAadpter.getMarqueeTime();
        if (animTime > 0) {
            timeInterval = animTime;
        }
        int duration = mAadpter.getMarqueeAnimationTime();
        if (duration > 0) {
            mAnimDuration = duration;
        }
        onTimerStart();
    }

    protected void onTimerStart() {
        if (mAadpter == null) {
            return;
        }
        // The interval is fixed when the timer is built. A changed timeInterval only takes effect
        // after onTimerDestroy clears mTimer.
        if (mTimer == null) {
            mTimer = new HandlerTimer(timeInterval, new LooperRunnable(this));
        }
        // Flips once right away, so the next item shows before the first timer interval passes.
        onTicket();
        mTimer.start();
    }

    protected void onTimerStop() {
        if (mTimer != null) {
            mTimer.pause();
        }
    }

    protected void onTimerDestroy() {
        // The timer is dropped here, unlike pause in onTimerStop, so the next start builds a fresh
        // one.
        if (mTimer != null) {
            mTimer.stop();
            mTimer = null;
        }
    }

    public void setGoodsRadius(int convertDIP2Pix) {
        if (mFirstExpendView != null && mAadpter != null) {
            // Items whose icon type is "default" keep their radius unchanged.
            if (mFirstTodoListMarqueeItem != null && TextUtils.equals(mFirstTodoListMarqueeItem.getIconType(), "default")) {
                return;
            }
            mAadpter.setGoodsRadius(mFirstExpendView, convertDIP2Pix);
        }
    }

    public void setExpendViewShowInnerBackground() {
        if (mFirstExpendView != null) {
            mAadpter.setShowInnerBackground(mFirstExpendView,mFirstTodoListMarqueeItem);
        }
    }

    public void setGoodsImageWidth(int width) {
        if (mFirstExpendView != null && mAadpter != null) {
            mAadpter.setGoodsImageWidth(mFirstExpendView, width);
        }
    }

    private void onTicket() {
        // With an interval of Integer.MAX_VALUE, ticks stop flipping once the index passes 1. For
        // example, from 0 the switcher shows items 0 and 1 and then holds.
        if (mgsIndexSel > 1 && timeInterval == Integer.MAX_VALUE) {
            return;
        }

        View nextView = vsSwitch.getNextView();
        if (null == nextView) {
            return;
        }
        mAadpter.onUpdateView(nextView, mgsIndexSel);
        // If the increment overflows to a negative value, the index restarts at 0 instead of
        // passing a negative index to the adapter.
        if (++mgsIndexSel < 0) {
            mgsIndexSel = 0;
        }
        vsSwitch.showNext();
    }


    /**
     * The static class and weak reference keep the timer from holding the view alive. Once the
     * view is collected, ticks do nothing.
     */
    public static class LooperRunnable implements Runnable {

        private WeakReference<TodoListMarqueeTimerContainer> containerWeakReference;

        public LooperRunnable(TodoListMarqueeTimerContainer container) {
            containerWeakReference = new WeakReference<TodoListMarqueeTimerContainer>(container);
        }

        @Override
        public void run() {
            if (containerWeakReference != null && containerWeakReference.get() != null) {
                containerWeakReference.get().onTicket();
            }
        }
    }

    public void setHeight(int height){
        // Needs layout params to be set already, since they are changed in place and reapplied.
        ViewGroup.LayoutParams layoutParams=getLayoutParams();
        layoutParams.height=height;
        setLayoutParams(layoutParams);

    }
    public void setWidth(int width){
        ViewGroup.LayoutParams layoutParams=getLayoutParams();
        layoutParams.width=width;
        setLayoutParams(layoutParams);
        if (mAadpter != null){
            // mFirstExpendView is null outside the expanded state, and it is passed to the adapter
            // as is.
            mAadpter.checkChangeMiniTitile(mFirstExpendView, width);
        }
    }

    public void setMarginBottom(int bottomMargin){
        // The cast requires the parent to be a FrameLayout. Other parents' params throw a
        // ClassCastException.
        FrameLayout.LayoutParams layoutParams=(FrameLayout.LayoutParams)getLayoutParams();
        layoutParams.bottomMargin=bottomMargin;
        setLayoutParams(layoutParams);

    }

    public TodoListMarqueeItem getFirstTodoListMarqueeItem() {
        return mFirstTodoListMarqueeItem;
    }

    public List<TodoListMarqueeItem> getTodoListMarqueeItemList() {
        return mTodoListMarqueeItemList;
    }
}
