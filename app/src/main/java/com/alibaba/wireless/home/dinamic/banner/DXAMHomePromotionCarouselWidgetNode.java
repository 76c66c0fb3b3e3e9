/*
 * Renders a horizontal promotion banner from a JSON list and auto-scrolls it one item at a time on
 * a timer. Attributes arrive by id through the onSet*Attribute methods and are copied in onClone,
 * which also turns autoLoopCount into repeatCount. onRenderView cancels any running timer, binds a
 * fresh adapter, then initConfigure computes the stop position and starts the timer. Each tick
 * posts a smooth-scroll step to the UI thread, and after the step setRepeat stops the timer once
 * the loop limit is reached. isRunning, isVisible and isCancel gate every restart, while touch,
 * drag and visibility changes stop or resume it.
 */
package com.alibaba.wireless.home.dinamic.banner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.wireless.R;
import com.alibaba.wireless.util.DensityUtil2;
import com.taobao.android.pelrito.widget.DXWidgetNode;
import com.taobao.android.pelrito.widget.IDXBuilderWidgetNode;

import logging.AppLogger;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class DXAMHomePromotionCarouselWidgetNode extends DXWidgetNode {
    /**
     * Attribute ids matched in the onSet*Attribute methods and the default-value lookups.
     */
    public static final long DXAMHOMEPROMOTIONCAROUSEL_AMHOMEPROMOTIONCAROUSEL = -5659727085259857357L;
    public static final long DXAMHOMEPROMOTIONCAROUSEL_AUTOLOOPCOUNT = 2805140045536212073L;
    public static final long DXAMHOMEPROMOTIONCAROUSEL_DATASOURCE = -5948810534719014123L;
    public static final long DXAMHOMEPROMOTIONCAROUSEL_EVENINDEXTEXTCOLOR = -6057232991833638564L;
    public static final long DXAMHOMEPROMOTIONCAROUSEL_INTERVALDURATION = 8596946755484455355L;
    public static final long DXAMHOMEPROMOTIONCAROUSEL_ISAUTOSCROLLENABLED = 1043359528270092962L;
    public static final long DXAMHOMEPROMOTIONCAROUSEL_ISSHOWPRICE = -4936141469811826053L;
    public static final long DXAMHOMEPROMOTIONCAROUSEL_ODDINDEXTEXTCOLOR = -7868110733963569692L;
    public static final long DXAMHOMEPROMOTIONCAROUSEL_PRICETEXTCOLOR = 8853370683985696453L;
    public static final long DXAMHOMEPROMOTIONCAROUSEL_TEXTBACKGROUNDCOLOR = 6789882068161280727L;
    public static final long DXAMHOMEPROMOTIONCAROUSEL_TEXTKEY = 5361045973908788853L;


    /**
     * Sizes are scaled by the ratio of screen width to a 375dp design width, so on a 375dp-wide
     * screen width is 82 and margin 5. These initializers run during construction and call
     * dxChangeScale.
     */
    private float width = 82 * dxChangeScale();
    private float maxWidth = 84 * dxChangeScale();
    private float height = 114 * dxChangeScale();
    private float margin = 5 * dxChangeScale();

    private JSONArray dataSource;
    private String priceTextColor;
    private String oddIndexTextColor;
    private String evenIndexTextColor;
    /**
     * autoLoopCount is only turned into repeatCount in onClone. Under that rule, -1 means no loop
     * limit (setRepeat returns at once) and 0 blocks startTask entirely.
     */
    private String autoLoopCount = "1";
    private int repeatCount = -1;
    private String intervalDuration = "500";
    private int isShowPrice = 1;
    private int isAutoScrollEnabled = 1;
    private String textBackgroundColor;
    private String textKey;

    BannerRecycleView mRecycler;
    private HomeTopBannerAdapter mAdapter;
    private StartLinearSnapHelper snapHelper;

    private boolean isRunning;
    /**
     * Static, so the timer and task are shared by every instance of this node; reset or stopTask
     * on one instance cancels whichever task was scheduled last.
     */
    static TimerTask mScheduleTask;
    int scrollCount = 0;
    int offset;

    private RecyclerView.ItemDecoration itemDecoration;
    private RecyclerView.OnScrollListener scrollListener;

    private boolean isCancel;
    private boolean isVisible;

    /**
     * The fields below without private are read and written by the timer task class when it
     * performs a scroll step.
     */
    CustomSmoothScroller scroller;
    LinearLayoutManager layoutManager;
    Interpolator decelerateInterpolator = new DecelerateInterpolator(2f);
    private int index;

    public static class Builder implements IDXBuilderWidgetNode {
        @Override
        public DXWidgetNode build(Object tag) {
            return new DXAMHomePromotionCarouselWidgetNode();
        }
    }

    @Override
    public DXWidgetNode build(Object tag) {
        return new DXAMHomePromotionCarouselWidgetNode();
    }

    /**
     * These defaults match the field initializers for the same attributes.
     */
    @Override
    public int getDefaultValueForIntAttr(long attrId) {
        if (attrId == DXAMHOMEPROMOTIONCAROUSEL_ISAUTOSCROLLENABLED) {
            return 1;
        } else if (attrId == DXAMHOMEPROMOTIONCAROUSEL_ISSHOWPRICE) {
            return 1;
        }
        return super.getDefaultValueForIntAttr(attrId);
    }

    @Override
    public String getDefaultValueForStringAttr(long attrId) {
        if (attrId == DXAMHOMEPROMOTIONCAROUSEL_AUTOLOOPCOUNT) {
            return "1";
        } else if (attrId == DXAMHOMEPROMOTIONCAROUSEL_INTERVALDURATION) {
            return "500";
        }
        return super.getDefaultValueForStringAttr(attrId);
    }

    @Override
    public void onBindEvent(Context context, View view, long eventId) {
        super.onBindEvent(context, view, eventId);

    }

    @Override
    public void onClone(DXWidgetNode node, boolean isCacheView) {
        // Copies every attribute from the source node and derives repeatCount here. For example,
        // "2" gives 2, while "abc" throws inside the try and falls back to -1, meaning unlimited
        // looping.
        if (node == null || !(node instanceof DXAMHomePromotionCarouselWidgetNode)) {
            return;
        }
        super.onClone(node, isCacheView);

        DXAMHomePromotionCarouselWidgetNode dxamHomeBrandShopWidgetNode = (DXAMHomePromotionCarouselWidgetNode) node;
        autoLoopCount = dxamHomeBrandShopWidgetNode.autoLoopCount;
        try {
            repeatCount = Integer.parseInt(autoLoopCount);
        } catch (Exception e) {
            repeatCount = -1;
        }
        dataSource = dxamHomeBrandShopWidgetNode.dataSource;
        evenIndexTextColor = dxamHomeBrandShopWidgetNode.evenIndexTextColor;
        intervalDuration = dxamHomeBrandShopWidgetNode.intervalDuration;
        isAutoScrollEnabled = dxamHomeBrandShopWidgetNode.isAutoScrollEnabled;
        oddIndexTextColor = dxamHomeBrandShopWidgetNode.oddIndexTextColor;
        priceTextColor = dxamHomeBrandShopWidgetNode.priceTextColor;
        isShowPrice = dxamHomeBrandShopWidgetNode.isShowPrice;
        textBackgroundColor = dxamHomeBrandShopWidgetNode.textBackgroundColor;
        textKey = dxamHomeBrandShopWidgetNode.textKey;
    }

    @Override
    public View onCreateView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.home_top_banner, null);
    }

    @Override
    public void onMeasure(int width, int height) {
        super.onMeasure(width, height);
    }

    @Override
    public void onRenderView(Context context, View view) {
        // Nothing is set up without data. reset comes before init so a timer from an earlier
        // render is cancelled before the adapter and layout manager are replaced.
        super.onRenderView(context, view);

        if (view == null) {
            return;
        }
        if (dataSource == null) {
            return;
        }

        reset();

        init(context, view);
        initConfigure(context);
    }

    @Override
    public void onSetIntAttribute(long attrId, int value) {
        if (attrId == DXAMHOMEPROMOTIONCAROUSEL_ISAUTOSCROLLENABLED) {
            isAutoScrollEnabled = value;
        } else if (attrId == DXAMHOMEPROMOTIONCAROUSEL_ISSHOWPRICE) {
            isShowPrice = value;
        } else {
            super.onSetIntAttribute(attrId, value);
        }
    }

    @Override
    public void onSetListAttribute(long attrId, JSONArray value) {
        if (attrId == DXAMHOMEPROMOTIONCAROUSEL_DATASOURCE) {
            dataSource = value;
        } else {
            super.onSetListAttribute(attrId, value);
        }
    }

    @Override
    public void onSetStringAttribute(long attrId, String value) {
        if (attrId == DXAMHOMEPROMOTIONCAROUSEL_AUTOLOOPCOUNT) {
            autoLoopCount = value;
        } else if (attrId == DXAMHOMEPROMOTIONCAROUSEL_EVENINDEXTEXTCOLOR) {
            evenIndexTextColor = value;
        } else if (attrId == DXAMHOMEPROMOTIONCAROUSEL_INTERVALDURATION) {
            intervalDuration = value;
        } else if (attrId == DXAMHOMEPROMOTIONCAROUSEL_ODDINDEXTEXTCOLOR) {
            oddIndexTextColor = value;
        } else if (attrId == DXAMHOMEPROMOTIONCAROUSEL_PRICETEXTCOLOR) {
            priceTextColor = value;
        } else if (attrId == DXAMHOMEPROMOTIONCAROUSEL_TEXTBACKGROUNDCOLOR) {
            textBackgroundColor = value;
        } else if (attrId == DXAMHOMEPROMOTIONCAROUSEL_TEXTKEY) {
            textKey = value;
        } else {
            super.onSetStringAttribute(attrId, value);
        }
    }

    private void init(Context context, View view) {
        mRecycler = view.findViewById(R.id.banner_recycler);
        mAdapter = new HomeTopBannerAdapter();

        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);

        // Round-trips the raw JSON array through a string to get typed banner beans.
        List<HomeTopBannerBean> homeTopBannerBeans = JSON.parseArray(dataSource.toJSONString(), HomeTopBannerBean.class);

        mAdapter.setData(homeTopBannerBeans);
        mAdapter.buildConfig(priceTextColor, oddIndexTextColor, evenIndexTextColor ,width, height, maxWidth, isShowPrice == 1, textKey, textBackgroundColor);

        mRecycler.setLayoutManager(layoutManager);
        mRecycler.setAdapter(mAdapter);
        mRecycler.scrollEndInterceptEvent(false);

        mAdapter.setItemClickCallback(new IBannerItemClickCallback() {
            @Override
            public void onItemClick() {
                // A click only clears isVisible. The press already stopped the timer on
                // ACTION_DOWN, so startTask refuses to restart until the view reports VISIBLE
                // again.
                isVisible = false;
            }
        });

        // The snap helper is attached only once per node. The fling listener is cleared first
        // because SnapHelper.attachToRecyclerView throws if one is already set.
        if (snapHelper == null) {
            snapHelper = new StartLinearSnapHelper();
            mRecycler.setOnFlingListener(null);
            snapHelper.attachToRecyclerView(mRecycler);
        }
    }

    /**
     * Screen width in pixels divided by 375dp in pixels, which gives 1 on a screen exactly 375dp
     * wide.
     */
    private float dxChangeScale() {
        return (float) DensityUtil2.getScreenWidth() / DensityUtil2.dp2px(375.0F);
    }

    private void initConfigure(Context context) {
        if (context == null) {
            return;
        }
        if (dataSource == null) {
            return;
        }

        // Clears the counters and the cancel flag so a new render can auto-scroll again after an
        // earlier one hit its limit.
        scrollCount = 0;
        isCancel = false;

        // Position at which auto-scroll stops. For example, repeatCount 2 with 6 items gives 12.
        // When repeatCount is -1 the result is negative, but setRepeat returns before comparing
        // against it.
        index = repeatCount * mAdapter.getDataList().size();

        // Distance for one step, truncated to int; at scale 1 this is 82 + 5 = 87, later converted
        // with dp2px by the scroll step.
        offset = (int) (width + margin);

        isVisible = true;

        startTask(context);

        mRecycler.setVisibleStatus(new BannerRecycleView.IBannerVisibleStatus() {
            @Override
            public void onVisibilityChange(int status) {
                if (status == View.VISIBLE) {
                    isVisible = true;
                    startTask(context);
                } else {
                    isVisible = false;
                    stopTask();
                }
            }
        });

        // Returning false leaves the touch to the RecyclerView. On release, setRepeat runs first,
        // so a manual scroll past the limit sets isCancel and the following startTask does
        // nothing.
        mRecycler.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                stopTask();
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){
                if (!isRunning) {
                    setRepeat();
                    startTask(context);
                    AppLogger.log("banner", "setOnTouchListener: restart");
                }
            }
            return false;
        });

        // Removing the previous listener keeps repeated renders from stacking scroll listeners on
        // the same view.
        if (scrollListener != null) {
            mRecycler.removeOnScrollListener(scrollListener);
        }
        scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    // Only dragging stops the timer. Idle and settling do nothing, and the restart
                    // comes from the touch listener on release.
                    stopTask();
                } else if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                }
            }
        };
        mRecycler.addOnScrollListener(scrollListener);
    }

    private void reset() {
        // The timer is cancelled only when a task exists; isRunning is cleared either way.
        if (mScheduleTask != null) {
            if (mScheduleTimer != null) {
                mScheduleTimer.cancel();
            }
            mScheduleTask.cancel();
        }
        isRunning = false;
    }
    /**
     * Called after every scroll step and on touch release. The next position is the first visible
     * item plus one, falling back to scrollCount when no item is laid out. With index 12 and item
     * 11 first visible, position is 12, so the timer stops and isCancel blocks restarts until
     * initConfigure runs again.
     */
    final void setRepeat() {
        if (repeatCount < 0) {
            return;
        }
        int firstVisible = layoutManager.findFirstVisibleItemPosition();
        int position;
        if (firstVisible == RecyclerView.NO_POSITION) {
            position = scrollCount;
        } else {
            position = firstVisible + 1;
        }
        AppLogger.log("banner", "setRepeat:" + firstVisible + "," + position);
        if (position >= (index)) {
            stopTask();
            isCancel = true;
        }
    }

    private static Timer mScheduleTimer;

    /**
     * Refuses to start when already running, hidden, cancelled by the loop limit, disabled by
     * repeatCount 0 or isAutoScrollEnabled 0, or when there are 4 or fewer items.
     */
    public void startTask(Context context) {
        AppLogger.log("banner", "start: " + isCancel + "," + isRunning);
        if (isRunning) {
            return;
        }
        if (!isVisible) {
            return;
        }
        if (isCancel) {
            return;
        }
        if (repeatCount == 0) {
            return;
        }
        if (isAutoScrollEnabled == 0) {
            return;
        }
        if (mAdapter.getDataList().size() <= 4) {
            return;
        }

        if (isRunning) {
            return;
        }
        // A new Timer is built on each start because a cancelled java.util.Timer cannot schedule
        // again. The interval serves as both the first delay and the period, so the default "500"
        // scrolls after 500 ms and then every 500 ms. A non-numeric intervalDuration makes
        // Long.parseLong throw.
        reset();
        isRunning = true;
        mScheduleTimer = new Timer();
        mScheduleTask = new DXAMHomePromotionCarouselWidgetNode$4(this, context);
        long duration = Long.parseLong(intervalDuration);
        mScheduleTimer.schedule(mScheduleTask, duration, duration);
    }

    /**
     * Acts only while running. mScheduleTask stays non-null afterwards, so a step already posted
     * to the UI thread still runs its scroll.
     */
    public void stopTask(){
        AppLogger.log("banner", "setOnTouchListener: stop：" + isRunning);
        if (mScheduleTask != null && isRunning) {
            isRunning = false;
            if (mScheduleTimer != null) {
                mScheduleTimer.cancel();
            }
            mScheduleTask.cancel();
            AppLogger.log("banner", "stop");
        }
    }
}
