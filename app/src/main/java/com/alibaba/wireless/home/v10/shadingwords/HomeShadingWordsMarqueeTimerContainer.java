/*
 * A vertical marquee that cycles text items through an AsyncViewSwitcher, binding each item from
 * the adapter's data into a child view and sliding it in on every HandlerTimer tick. Data arrives
 * through setData: before onHomeInteractive only item 0 is drawn statically, and afterwards the
 * timer drives showNextInner, which binds the item at mgsIndexSel and advances it. Window attach,
 * focus and visibility callbacks start or pause the timer, but only once home is interactive and a
 * timer exists. setUpAdapter clears the switcher, picks synchronous or asynchronous child creation
 * from an experiment flag and builds the timer, so it runs before any tick.
 */
package com.alibaba.wireless.home.v10.shadingwords;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.asynclayoutinflater.view.AsyncLayoutInflater;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.wireless.R;
import com.alibaba.wireless.util.DensityUtil2;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.widget.title.Config;
import com.taobao.uikit.utils.HandlerTimer;

import abtest2.DefaultVariationGroup;
import abtest2.ExperimentManager2;
import logging.AppLogger;

public class HomeShadingWordsMarqueeTimerContainer extends LinearLayout {
    public static final String TAG = "HomeShadingWordsMarqueeTimerContainer";
    private HomeShadingWordsMarqueeAdapter mAadpter;
    private AsyncViewSwitcher vsSwitch;
    /**
     * Tick period in milliseconds, replaced by the adapter's getMarqueeTime only when that value
     * is positive.
     */
    private int timeInterval = 2000;
    /**
     * Index handed to the adapter for the next bind. It is incremented after each bind, set to 0
     * by setUpAdapter and by a forced refresh, and set to 1 by showStatic. The adapter receives it
     * without any wrapping here.
     */
    private int mgsIndexSel = 0;
    /**
     * Static, so a duration set by one container's adapter in setUpAdapter is seen by every
     * instance that later builds its animations.
     */
    private static int anim_duration = 500;
    // 处理window状态的变化
    protected boolean mHasWindowFocus = true;
    protected boolean mHasWindowDetached = false;

    @Nullable
    protected HandlerTimer mTimer;

    /**
     * Stays false until onHomeInteractive. It gates both starting and pausing the timer, and it
     * decides whether setData draws statically or scrolls.
     */
    private boolean isHomeInteractive;

    private Context mContext;

    private Config config;

    public Config getConfig() {
        return config;
    }

    public void setConfig(Config config) {
        // Compared by identity, so passing the same instance again skips re-applying it. Both
        // children are updated because either one may be the view shown next.
        if (this.config != config) {
            this.config = config;
            if (mAadpter != null) {
                View view = vsSwitch.getNextView();
                if (view != null) {
                    mAadpter.updateConfig(view, config);
                }

                view = vsSwitch.getCurrentView();
                if (view != null) {
                    mAadpter.updateConfig(view, config);
                }
            }
        }
    }

    public HomeShadingWordsMarqueeTimerContainer(Context context) {
        super(context);
        init(context, null, -1);
    }


    private void init(Context context, AttributeSet attrs, int defStyle) {
        mContext = context;

        // Inflates into this container, so marq_switcher becomes a descendant; the cast needs that
        // id to be an AsyncViewSwitcher.
        LayoutInflater.from(context).inflate(
                R.layout.async_marquee_container, this);
        vsSwitch = (AsyncViewSwitcher) findViewById(R.id.marq_switcher);
        // Installing a fresh adapter runs setUpAdapter, so every constructor leaves a timer in
        // place.
        initMarqueeAdapter();
    }

    public void initMarqueeAdapter(){
        setMarqueeAdapter(new HomeShadingWordsMarqueeAdapter());
    }

    public HomeShadingWordsMarqueeTimerContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, -1);
    }

    public HomeShadingWordsMarqueeTimerContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    public void onTimerStart(){
        // Before home is interactive, both starting and pausing are no-ops.
        if (mTimer != null && isHomeInteractive) {
            mTimer.start();
        }
    }

    public void onTimerStop() {
        if (mTimer != null && isHomeInteractive) {
            mTimer.pause();
        }
    }
    /**
     * Drops the timer entirely; it is only recreated by setUpAdapter.
     */
    public void onTimerDestroy(){
        if (mTimer != null) {
            mTimer.stop();
            mTimer = null;
        }
    }
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        mHasWindowDetached = false;
        onTimerStart();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mHasWindowDetached = true;
        onTimerStop();
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // A hidden window pauses the timer; a visible one resumes it only if the view chain is
        // shown and the window has focus.
        if (visibility != View.VISIBLE) {
            onTimerStop();
        } else {
            if (isShown() && mHasWindowFocus) {
                onTimerStart();
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        mHasWindowFocus = hasWindowFocus;
        // This is the same shown-and-focused condition that onVisibilityChanged uses, so all three
        // callbacks agree on when the marquee runs.
        if (isShown() && mHasWindowFocus) {
            onTimerStart();
        } else {
            onTimerStop();

        }
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (isShown() && mHasWindowFocus) {
            onTimerStart();
        } else {
            onTimerStop();
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // The new item rises from 34dp below into place while the old one leaves 34dp upward. With
        // fill-after off, both views end at their laid-out positions.
        int yOffset = DensityUtil2.dpToPx(34.0F);
        Animation inAnimation = new TranslateAnimation(0, 0, yOffset, 0);
        inAnimation.setFillAfter(false);
        inAnimation.setDuration(anim_duration);
        vsSwitch.setInAnimation(inAnimation);

        Animation outAnimation = new TranslateAnimation(0, 0, 0, -yOffset);
        outAnimation.setFillAfter(false);
        outAnimation.setDuration(anim_duration);
        vsSwitch.setOutAnimation(outAnimation);
    }

    public void onHomeInteractive() {
        isHomeInteractive = true;
        // Posted to the main handler, so the scroll starts after the current message. The runnable
        // dereferences mAadpter, so an adapter must be set.
        Handler_.getHandler().post(new Runnable() {
            @Override
            public void run() {
                AppLogger.info(TAG, "onHomeInteractive setData : " + mAadpter.getData());
                // Without a forced refresh the current item stays in place, for example item 0
                // from showStatic with the index at 1, and only the timer starts.
                showAndScroll(false);
            }
        });



    }

    private void showAndScroll(boolean forceRefresh) {
        // Null or empty data returns before the timer starts, so no ticks run with nothing to
        // show.
        if (mAadpter.getData() == null || mAadpter.getData().size() == 0) {
            return;
        }

        // A forced refresh pauses, rebinds the visible view with item 0 and the true flag, and
        // moves the index to 1, so the next tick shows item 1.
        if (forceRefresh) {
            onTimerStop();
            mgsIndexSel = 0;
            //刷新数据和轮播
            View view = vsSwitch.getCurrentView();
            if (view != null) {
                AppLogger.info(TAG, "isShowStatic  true " + mgsIndexSel);
                mAadpter.onUpdateView(view, mgsIndexSel, true);
                mgsIndexSel++;
            }
        }
        onTimerStart();
    }


    public void setData(JSONArray data, boolean forceRefresh) {
        if (mAadpter != null) {
            mAadpter.setData(data);
        }

        AppLogger.info(TAG, "forceRefresh " + forceRefresh + " isHomeInteractive " + isHomeInteractive );

        // Until home is interactive, new data only redraws item 0 and never starts scrolling.
        if (!isHomeInteractive) {
            showStatic();
        } else {
            showAndScroll(forceRefresh);
        }
    }
    public void showStatic() {
        if (mAadpter.getData() == null || mAadpter.getData().size() == 0) {
            return;
        }

        //只显示固定位置的
        View view = vsSwitch.getCurrentView();
        if (view == null) {
            return;
        }
        // Always item 0, and the index moves to 1 so the later scroll begins with item 1.
        mAadpter.onUpdateView(view, 0, false);
        mgsIndexSel = 1;

    }
    private void showNextInner() {

        // The off-screen child is bound before showNext, so its content is ready when the
        // in-animation starts. For example, after showStatic the first tick binds item 1, moves
        // the index to 2, then switches.
        View view = vsSwitch.getNextView();
        if (view == null) {
            return;
        }
        AppLogger.info(TAG, "showNextInner  " + mgsIndexSel);
        mAadpter.onUpdateView(view, mgsIndexSel, false);
        mgsIndexSel++;

        // Catches int overflow: incrementing Integer.MAX_VALUE wraps to a negative value, and the
        // index restarts at 0.
        if (mgsIndexSel < 0) {
            mgsIndexSel = 0;
        }

        vsSwitch.showNext();
    }

    public void setMarqueeAdapter(HomeShadingWordsMarqueeAdapter adapter){
        if (mAadpter != adapter) {
            mAadpter = adapter;
            setUpAdapter();
        }
    }

    public void setUpAdapter() {
        vsSwitch.reset();
        mgsIndexSel = 0;
        // ViewSwitcher accepts at most two children and setFactory creates them immediately, so
        // the old ones are removed first.
        vsSwitch.removeAllViews();
        ExperimentManager2.put(new DefaultVariationGroup("AB_", "202503061405_4213"));
        // The flag defaults to "false", and only the exact string "true" turns on asynchronous
        // creation.
        String openSearchMarqueeAsyncInflate = ExperimentManager2.getValue("AB_", "202503061405_4213", "openSearchMarqueeAsyncInflate", "false");
        if (TextUtils.equals("true", openSearchMarqueeAsyncInflate)) {
            AppLogger.debug(TAG, "open search marquee asyncInflate true");
            vsSwitch.setAsyncFactory(new ContainerAsyncViewFactory(this));
        } else {
            AppLogger.debug(TAG, "open search marquee asyncInflate false");
            vsSwitch.setFactory(new ViewSwitcher.ViewFactory() {
                @Override
                public View makeView() {
                    // Reads mAadpter when each view is made, so it uses whichever adapter is
                    // current at that moment.
                    return mAadpter.onCreateView(LayoutInflater.from(mContext), vsSwitch);
                }
            });
        }


        // Non-positive values keep the previous setting, which is initially 2000 ms for the
        // interval.
        int time = mAadpter.getMarqueeTime();
        if (time > 0) {
            timeInterval = time;
        }

        time = mAadpter.getMarqueeAnimationTime();
        if (time > 0) {
            anim_duration = time;
        }

        // The period is fixed when the timer is created, so a later change to timeInterval needs
        // another setUpAdapter.
        mTimer = new HandlerTimer(timeInterval, new Runnable() {
            @Override
            public void run() {
                showNextInner();
            }
        });
    }

    /**
     * A static entry point that hands the switcher and context to the adapter, which creates the
     * view asynchronously and reports through the callback.
     */
    public static void inflateAsync(HomeShadingWordsMarqueeTimerContainer container, AsyncLayoutInflater.OnInflateFinishedListener callback) {
        container.createViewAsync(callback);
    }
    private void createViewAsync(AsyncLayoutInflater.OnInflateFinishedListener callback) {
        mAadpter.onAsyncCreateView(mContext, vsSwitch, callback);
    }
}
