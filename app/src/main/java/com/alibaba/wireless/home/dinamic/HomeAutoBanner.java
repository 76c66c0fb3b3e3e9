/*
 * A FrameLayout that hosts a LoopViewPager and an IndicatorView taken from an inflated layout,
 * with optional timed auto-scroll. Construction reads the interval, auto-scroll flag, ratio and
 * layout id from attributes, inflates that layout, and routes the pager's page events to the
 * indicator and then to an optional external listener. setAutoScroll rebuilds a BannerHandlerTimer
 * that advances one page per tick. Touch events stop and restart that timer, window focus changes
 * start or stop it, and destory stops and drops it.
 */
package com.alibaba.wireless.home.dinamic;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.alibaba.wireless.R;
import com.taobao.uikit.component.IndicatorView;
import com.taobao.uikit.component.LoopViewPager;

public class HomeAutoBanner extends FrameLayout {
    protected LoopViewPager mViewPager;
    protected IndicatorView mIndicator;
    private static final int DEFAULT_CYCLE_INTERVAL_MILLS = 3000;
    private int mScrollInterval = DEFAULT_CYCLE_INTERVAL_MILLS;
    private boolean mAutoScroll = false;
    private boolean mHasWindowFocus = true;
    /**
     * Non-null only while auto-scroll is enabled. Touch, focus and destory handling all skip their
     * work when it is null.
     */
    private BannerHandlerTimer mTimer;
    private LoopViewPager.OnPageChangeListener mListener = null;
    private float mRatio;
    private int mLastX = -1;
    private int mLastY = -1;
    private int mLayoutId;
    private int touchSlop = -1;

    public HomeAutoBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    public HomeAutoBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public HomeAutoBanner(Context context) {
        super(context);
        init(context, null, 0);
    }

    /**
     * Attributes must be read first because they supply mLayoutId for the inflate, and initView
     * can only find the pager and indicator after that inflate.
     */
    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        initAttr(context, attrs, defStyleAttr);
        View.inflate(context, mLayoutId, this);
        initView();
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    private void initAttr(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.Banner, defStyleAttr, 0);
        if (ta != null) {
            // With an attribute absent, the defaults are a 3000 ms interval, no auto-scroll, ratio
            // 0.3125 and the uik_banner layout.
            mScrollInterval = ta.getInt(R.styleable.HomeBanner_uik_autoScrollInterval, DEFAULT_CYCLE_INTERVAL_MILLS);
            mAutoScroll = ta.getBoolean(R.styleable.HomeBanner_uik_autoScroll, false);
            mRatio = ta.getFloat(R.styleable.HomeBanner_uik_ratio, 0.3125f);
            mLayoutId = ta.getResourceId(R.styleable.HomeBanner_uik_layout, R.layout.uik_banner);
            ta.recycle();
        }
    }

    /**
     * Stops and discards any previous timer first, so repeated setAutoScroll calls never leave two
     * timers running. The new timer captures mScrollInterval as it is at this moment.
     */
    private void initTimer() {
        if (mTimer != null) {
            mTimer.stop();
            mTimer = null;
        }
        if (mAutoScroll) {
            mTimer = new BannerHandlerTimer(mScrollInterval,
                    new Runnable() {
                        @Override
                        public void run() {
                            if (null != mViewPager && mViewPager.getAdapter() != null) {
                                int count = mViewPager.getAdapter().getCount();
                                // An empty adapter is skipped here, which also avoids the modulo
                                // by zero on the next line.
                                if (count == 0) {
                                    return;
                                }
                                // Wraps to the first page: with 4 pages and the current page at 3,
                                // the next index is (3 + 1) % 4 = 0.
                                int index = (mViewPager.getCurrentItem() + 1) % count;
                                mViewPager.autoScrollToItem(index, true);
                            }
                        }
                    });
            mTimer.start();
        }
    }

    private void initView() {
        mViewPager = (LoopViewPager) findViewById(R.id.viewpager);
        mViewPager.setRatio(mRatio);
        mIndicator = (IndicatorView) findViewById(R.id.indicator);


        // The indicator is updated before the external listener on scroll and select events.
        // Scroll-state changes go only to the external listener.
        mViewPager.setOnPageChangeListener(new LoopViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                mIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
                if (null != mListener) {
                    mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                mIndicator.setIndex(position);
                if (null != mListener) {
                    mListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (null != mListener) {
                    mListener.onPageScrollStateChanged(state);
                }
            }
        });
    }

    /**
     * After this call, touch and focus handling do nothing until setAutoScroll creates a new
     * timer.
     */
    public void destory() {
        if (mTimer != null) {
            mTimer.stop();
            mTimer = null;
        }
    }

    /**
     * A down event pauses the timer, and up, cancel or outside events restart it. Move events
     * leave it as is.
     */
    private void doTimerEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (mTimer != null) {
                mTimer.stop();
            }
        } else if (ev.getAction() == MotionEvent.ACTION_CANCEL || ev.getAction() == MotionEvent.ACTION_OUTSIDE || ev.getAction() == MotionEvent.ACTION_UP) {
            if (mTimer != null) {
                mTimer.start();
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Touch pausing applies whether or not the pager can scroll, so auto-scroll never
        // switches pages while the user holds or drags the banner.
        if (mViewPager == null || mViewPager.getIsUnableToScroll()) {
            doTimerEvent(ev);
            return super.dispatchTouchEvent(ev);
        }

        doTimerEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    public PagerAdapter getAdapter() {
        return mViewPager.getAdapter();
    }

    public LoopViewPager getViewPager() {
        return mViewPager;
    }

    /**
     * Keeps the timer running only while the banner is shown and its window has focus.
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        this.mHasWindowFocus = hasWindowFocus;
        if (null != mTimer) {
            if (isShown() && mHasWindowFocus) {
                mTimer.start();
            } else {
                mTimer.stop();
            }
        }
    }

    /**
     * The adapter must be non-null, since its count sets the indicator total. The indicator is
     * reset to the first page for the new data.
     */
    public void setAdapter(PagerAdapter adapter) {
        mViewPager.setAdapter(adapter);
        mIndicator.setIndex(0);
        updateIndicator(adapter.getCount());
    }

    public void setAutoScroll(boolean b) {
        mAutoScroll = b;
        initTimer();
    }

    /**
     * Inflated without a parent, then handed to setLayout(View), which checks the view before it
     * replaces anything.
     */
    public void setLayout(int resId) {
        View view = LayoutInflater.from(getContext()).inflate(resId, null);
        setLayout(view);
    }

    public void setOnPageChangeListener(LoopViewPager.OnPageChangeListener listener) {
        this.mListener = listener;
    }

    public void setPageTransformer(boolean reverseDrawingOrder, LoopViewPager.PageTransformer transformer) {
        if (mViewPager != null) {
            mViewPager.setPageTransformer(reverseDrawingOrder, transformer);
        }
    }

    /**
     * Stored in the field as well, so a later setLayout applies the same ratio to the new pager
     * through initView.
     */
    public void setRatio(float r) {
        mRatio = r;
        mViewPager.setRatio(r);
    }

    /**
     * Only stored here: a running timer keeps its old interval until setAutoScroll rebuilds it.
     * Call this before setAutoScroll(true) for the value to take effect.
     */
    public void setScrollInterval(int interval) {
        mScrollInterval = interval;
    }

    public void updateIndicator(int total) {
        mIndicator.setTotal(total);
    }

    /**
     * The check runs before removeAllViews, so a layout missing either id throws and leaves the
     * current views in place. The external listener and the timer survive the swap, because both
     * read the mListener and mViewPager fields when they run.
     */
    public void setLayout(View view) {
        if (null == view.findViewById(R.id.viewpager) || null == view.findViewById(R.id.indicator)) {
            throw new RuntimeException("banner need two views which's are viewpager and indicator");
        }
        removeAllViews();
        addView(view);
        initView();
    }
}
