package com.alibaba.wireless.wangwang.util.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.alibaba.wireless.R;
import com.alibaba.wireless.im.service.event.DraggingToRefreshEvent;
import com.alibaba.wireless.im.ui.refactor.ICommonFragAbility;
import com.alibaba.wireless.util.DensityUtil2;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * Pull-to-refresh wrapper: it moves the content view down while the user drags and drives a
 * WWRefreshView header. init must be called before any touch, or refreshView is null on the first
 * drag.
 */
public class WWRefreshContainer extends FrameLayout implements ValueAnimator.AnimatorUpdateListener{
    private boolean isCanRefresh = true;
    private int mTotalScrollY = 0;
    private int mLastX = 0;
    private int mLastY = 0;
    private int mActionDownX = 0;
    private int mActionDownY = 0;
    private int mTouchSlop = 0;
    /**
     * Static, so every instance shares the values from the most recent init.
     */
    private static int refreshThreshold;
    private static int maxDragThreshold;
    private ValueAnimator mAnimator;
    private boolean isRefreshing;
    private ICommonFragAbility contentFragment;
    private View contentView;
    private boolean isDraggingWWMessage;
    private WWRefreshView refreshView;

    public WWRefreshContainer(Context context){
        super(context);
    }
    public WWRefreshContainer(Context context,AttributeSet attributeSet){
        super(context,attributeSet);
    }

    public WWRefreshContainer(Context context,AttributeSet attributeSet,int defStyle){
        super(context,attributeSet,defStyle);
    }

    public void onDestroy(){
        contentFragment = null;
        unRegisterOnDraggingCompatLongClickListener();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        switch (ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                mActionDownX = x;
                mActionDownY = y;
                // Each gesture starts from zero state, and listeners and the EventBus are told
                // that no drag is in progress.
                isCanRefresh = true;
                isDraggingWWMessage = false;
                mTotalScrollY = 0;
                mLastX = x;
                mLastY = y;
                notifyOnDragCompatLongClick(isDraggingWWMessage);
                EventBus.getDefault().post(new DraggingToRefreshEvent(isDraggingWWMessage));
                break;
            case MotionEvent.ACTION_MOVE:
                int deltaX = x - mActionDownX;
                int deltaY = y - mActionDownY;
                // A mostly horizontal move past the slop gives up refresh for the rest of the
                // gesture.
                if (isCanRefresh && Math.abs(deltaX) >= mTouchSlop && Math.abs(deltaY) <= mTouchSlop) {
                    isCanRefresh = false;
                }
                if(!isCanRefresh){
                    break;
                }
                mLastX = x;
                int dy = y - mLastY;
                mLastY = y;
                // A sudden upward jump of over 100px in one event is ignored, so it cannot cancel
                // a pull already built up.
                if (dy < -100) {
                    // 单次上移超过100时不处理下拉
                    break;
                }
                mTotalScrollY += dy;
                // Dragging only starts when the content is scrolled to the top and the downward
                // total reaches the touch slop; otherwise the event goes on to the children.
                if (contentFragment != null && contentFragment.isScrollToTop() && mTotalScrollY >= mTouchSlop) {
                    isDraggingWWMessage = true;
                } else {
                    break;
                }

                if (mTotalScrollY <= refreshThreshold) {
                    refreshView.pullToRefresh();
                } else {
                    refreshView.releaseToRefresh();
                }
                // Clamp applied after the pull/release choice, so the header offset and
                // translation never go past 200dp.
                mTotalScrollY = Math.min(mTotalScrollY,maxDragThreshold);
                refreshView.pulling(refreshThreshold,mTotalScrollY);
                getContentView();
                if(mTotalScrollY>=0&&contentView!=null){
                    contentView.setTranslationY(mTotalScrollY);
                }
                notifyOnDragCompatLongClick(isDraggingWWMessage);
                EventBus.getDefault().post(new DraggingToRefreshEvent(isDraggingWWMessage));
                // The move is consumed and not passed to children while dragging.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getContentView();
                if(isDraggingWWMessage){
                    // Releasing at or past 85dp triggers a refresh; shorter pulls spring back.
                    if (mTotalScrollY >= refreshThreshold){
                        refreshing();
                    }else {
                        resetRefresh();
                    }
                    return true;
                }

                if(contentView!=null){
                    contentView.setTranslationY(0);
                }
                break;
            default:
                break;
        }

        // All events are swallowed while a refresh is running.
        if(isRefreshing){
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Once a drag has begun, children get cancelled and the container takes the stream.
        if (isDraggingWWMessage) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Cancels any running animation first, so only one animator drives mTotalScrollY at a time.
     */
    private void executeAnimation(int start, int end) {
        if (start == end) {
            return;
        }
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofInt(start, end);
        mAnimator.setDuration(300);
        mAnimator.addUpdateListener(this);
        mAnimator.start();
    }


    public boolean getIsDragging(){
        return isDraggingWWMessage;
    }

    public void init(ICommonFragAbility contentFragment){
        this.contentFragment = contentFragment;
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        // 根据屏幕像素密度换算后的刷新临界点
        refreshThreshold = DensityUtil2.dipToPx(85);
        maxDragThreshold = DensityUtil2.dipToPx(200);
        refreshView = (WWRefreshView) findViewById(R.id.ww_refresh_view);
        refreshView.loadAnimation();
    }

    /**
     * Cached on first success; later changes to the fragment's content are not picked up.
     */
    private void getContentView(){
        if(contentView==null){
            if(contentFragment!=null){
                contentView = contentFragment.getContent();
            }
        }
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        mTotalScrollY = (int) animation.getAnimatedValue();
        refreshView.pulling(refreshThreshold,mTotalScrollY);

        getContentView();
        if(mTotalScrollY>=0&&contentView!=null) {
            contentView.setTranslationY(mTotalScrollY);
        }
    }

    public void refreshing(){
        if(isRefreshing){
            executeAnimation(mTotalScrollY, refreshThreshold);
            return;
        }
        if(contentFragment!=null) {
            contentFragment.refreshPage();
        }
        isRefreshing= true;
        // Springs the content back to the threshold height while the header shows the refreshing
        // state; resetRefresh runs 1000ms later whether or not the page has finished loading.
        executeAnimation(mTotalScrollY, refreshThreshold);
        refreshView.refreshing();
        postDelayed(new Runnable() {
            @Override
            public void run() {
                resetRefresh();
            }
        }, 1000);
    }

    public void resetRefresh(){
        // The animation starts from the current offset, so mTotalScrollY is only cleared after it
        // has been read here.
        executeAnimation(mTotalScrollY, 0);
        refreshView.reset();
        mTotalScrollY = 0;//如果refreshView移动的距离与contentView移动距离不匹配的时候,可以保证contentView位置回复到原来
        isRefreshing = false;
    }

    private final ArrayList<OnDragCompatLongClickListener> mOnDragCompatLongClickListeners = new ArrayList<>();

    public interface OnDragCompatLongClickListener{
        void onDragCompatLongClick(boolean isCompatLongClick);
    }

    public void registerOnDraggingCompatLongClickListener(OnDragCompatLongClickListener onDragCompatLongClickListener){
        mOnDragCompatLongClickListeners.add(onDragCompatLongClickListener);
    }

    public void unRegisterOnDraggingCompatLongClickListener(){
        if(!mOnDragCompatLongClickListeners.isEmpty()) {
            mOnDragCompatLongClickListeners.clear();
        }
    }

    private void notifyOnDragCompatLongClick(boolean isCompatLongClick){
        if(!mOnDragCompatLongClickListeners.isEmpty()) {
            for (OnDragCompatLongClickListener onDragCompatLongClickListener : mOnDragCompatLongClickListeners) {
                onDragCompatLongClickListener.onDragCompatLongClick(isCompatLongClick);
            }
        }
    }
}
