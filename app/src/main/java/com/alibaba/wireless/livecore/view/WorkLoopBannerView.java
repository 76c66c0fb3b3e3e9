/*
 * Auto-rotating banner pager that loops through a list of LoopBannerBean items. setData sets up
 * the adapter, page transformer and scroll speed, then starts a self-rescheduling Runnable. Every
 * LOOP_INTERVAL ms that Runnable sends MSG_START, and the Handler moves the pager one page
 * forward. After the last page it jumps back to the first page without animation. cancelAutoScroll
 * stops the loop, and destroy releases the pager and handler.
 */
package com.alibaba.wireless.livecore.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.wireless.R;
import com.alibaba.wireless.livecore.dinamicx.assist.CustomPageTransformer;
import com.alibaba.wireless.livecore.dinamicx.assist.CustomSlideViewPager;
import com.alibaba.wireless.home.anim.FixedSpeedScroller;
import com.alibaba.wireless.livecore.dinamicx.assist.LoopBannerBean;
import com.alibaba.wireless.livecore.dinamicx.assist.LoopViewPagerAdapter;

import java.lang.reflect.Field;
import java.util.List;

public class WorkLoopBannerView extends FrameLayout {

    /**
     * Used only to tell the loop's message apart in handleMessage.
     */
    private static final int MSG_START = 1111;
    /**
     * Milliseconds between automatic page advances, and the delay before the first one.
     */
    private static final int LOOP_INTERVAL = 3000;
    /**
     * Duration in milliseconds given to the replacement scroller for each animated page change.
     */
    private static final int SCROLL_SPEED = 800;
    private static final int INITIAL_INDEX = 0;
    private static final int PAGE_LIMIT = 3;
    private CustomSlideViewPager mViewPager;
    private LoopViewPagerAdapter mViewPagerAdapter;
    private View mRoot;
    private CustomPageTransformer mPageTransformer;
    private List<LoopBannerBean> mData;

    /**
     * A Handler built without a Looper argument binds to the Looper of the thread that constructs
     * this view, so page changes run on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_START) {
                if(mViewPager != null && mViewPagerAdapter != null){
                    int currentItem = mViewPager.getCurrentItem();
                    int count = mViewPagerAdapter.getCount();
                    int next = currentItem + 1;

                    // Example with count 3: from item 2, next is 3, which is not less than 3, so
                    // the pager snaps to item 0 without animation.
                    if(next < count){
                        mViewPager.setCurrentItem(next,true);
                    }else{
                        mViewPager.setCurrentItem(INITIAL_INDEX,false);
                    }
                }
            }
        }
    };


    /**
     * Each run sends one advance message and then schedules itself again, which keeps the loop
     * going until callbacks are removed.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            Message message = mHandler.obtainMessage();
            message.what = MSG_START;
            mHandler.sendMessage(message);

            // Removing before reposting leaves at most one pending copy of this Runnable at a
            // time.
            mHandler.removeCallbacks(this);
            mHandler.postDelayed(this, LOOP_INTERVAL);
        }
    };


    public WorkLoopBannerView(Context context) {
        this(context, null);
    }

    public WorkLoopBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public WorkLoopBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initLayout(context);
    }

    public void setData(List<LoopBannerBean> data) {
        mData = data;

        // A null or empty list leaves the pager as it is and does not start the loop.
        if(mData != null && mData.size() > 0){
            mViewPagerAdapter.setData(mData);
            mViewPager.setCanScroll(false);
            mViewPager.setAdapter(mViewPagerAdapter);
            mViewPager.setCurrentItem(INITIAL_INDEX);
            mViewPager.setOffscreenPageLimit(PAGE_LIMIT);
            mViewPager.setPageTransformer(true,mPageTransformer);
            // Must follow setAdapter on the same pager, because it swaps that pager's internal
            // scroller.
            setViewPagerScrollSpeed();
            setAutoChange();
        }
    }

    private void initLayout(Context context) {
        // Inflated with a null parent, so layout attributes on the layout's root are ignored and
        // addView applies default FrameLayout params.
        mRoot = LayoutInflater.from(context).inflate(R.layout.live_loop_banner_view,null);
        mViewPager = mRoot.findViewById(R.id.loop_view);
        mViewPagerAdapter = new LoopViewPagerAdapter(context);
        mPageTransformer = new CustomPageTransformer();
        removeAllViews();
        addView(mRoot);
    }

    private void setAutoChange() {
        // The first advance happens only after a full interval, not right away.
        mHandler.postDelayed(mRunnable,LOOP_INTERVAL);
    }

    public void cancelAutoScroll(){
        // A null token removes every pending Runnable and message, stopping the loop until setData
        // starts it again.
        mHandler.removeCallbacksAndMessages(null);
    }

    private void setViewPagerScrollSpeed() {
        try {
            // Replaces ViewPager's private mScroller through reflection so that SCROLL_SPEED sets
            // the animation length. If the field is missing or cannot be set, the exception is
            // swallowed and the default speed stays.
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            FixedSpeedScroller scroller = new FixedSpeedScroller(mViewPager.getContext(),
                    new AccelerateDecelerateInterpolator());
            scroller.setDuration(SCROLL_SPEED);
            field.set(mViewPager,scroller);
        }catch (NoSuchFieldException | IllegalAccessException | IllegalArgumentException e){
        }
    }

    public void destroy() {
        // Once the pager reference is nulled, a second call does nothing. Pending loop callbacks
        // are removed before the handler reference is dropped.
        if(mViewPager != null){
            mViewPager.removeAllViews();
            mViewPager = null;
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }
}
