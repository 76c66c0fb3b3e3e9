/*
 * Cycles hot-word items from a HotWordMarquee adapter through a two-view ViewSwitcher, sliding
 * each new entry up from below on every HandlerTimer tick. Each tick binds the adapter item at the
 * running index mgsIndexSel into the switcher's hidden next view and then shows it. The timer runs
 * only while the view is shown and its window has focus; it is paused otherwise and discarded on
 * detach. Ticks need an adapter set through setMarqueeAdapter, and that call resets the index and
 * rebuilds the switcher's children.
 */
package com.alibaba.wireless.widget.title;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.util.DensityUtil2;
import com.taobao.uikit.utils.HandlerTimer;

public class MarqueeTimerContainer extends LinearLayout {

    private Context mContext;
    private LayoutInflater mInflater;
    private ViewSwitcher vsSwitch;
    private int timeInterval = 2000;
    /**
     * Static, so a value taken from one container's adapter becomes the slide duration for
     * animations built afterwards by every instance.
     */
    private static int anim_duration = 500;

    private HotWordMarquee mAadpter;

    protected boolean mHasWindowFocus = true;
    protected boolean mHasWindowDetached = false;

    /**
     * Created lazily with the interval current at creation. Pausing keeps it, while onTimerDestroy
     * drops it so the next start builds one with the latest timeInterval.
     */
    @Nullable
    protected HandlerTimer mTimer;
    /**
     * Count of ticks bound so far; the view on screen was bound with mgsIndexSel - 1.
     */
    private int mgsIndexSel = 0;

    private Config config;

    public MarqueeTimerContainer(Context context) {
        super(context);
        init(context, null, -1);
    }

    public MarqueeTimerContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, -1);
    }

    public MarqueeTimerContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.marquee_container, this);
        vsSwitch = (ViewSwitcher) findViewById(R.id.marq_switcher);
    }

    private void onTicket() {
        // With an interval of Integer.MAX_VALUE and a non-empty list, binding stops once indices 0
        // and 1 have been shown.
        if (mgsIndexSel > 1 && timeInterval == Integer.MAX_VALUE
                && mAadpter.getItems() != null
                && mAadpter.getItems().size()>0) {
            return;
        }

        View view = vsSwitch.getNextView();
        if (view == null) {
            return;
        }
        mAadpter.bindView(view, mgsIndexSel);
        // Wraps back to 0 if the counter overflows past Integer.MAX_VALUE.
        if (++mgsIndexSel < 0) {
            mgsIndexSel = 0;
        }
        vsSwitch.showNext();
    }

    public HotWordMarquee getAadpter() {
        return mAadpter;
    }

    public Config getConfig() {
        return config;
    }

    @Nullable
    public JSONObject getCurrentItem() {
        if (mAadpter == null) {
            return null;
        }

        JSONArray items = mAadpter.getItems();
        if (items == null || items.isEmpty()) {
            return null;
        }
        // Maps the last bound index onto the list. For example, after 3 ticks with 2 items this
        // gives max(2, 0) % 2 = 0; before any tick it falls back to item 0.
        return items.getJSONObject(Math.max(mgsIndexSel - 1, 0) % items.size());
    }

    public void initWithAdapter() {
        onTimerStop();
        vsSwitch.reset();
        mgsIndexSel = 0;
        // Children are cleared before setFactory, because setFactory adds two views of its own and
        // a ViewSwitcher refuses a third.
        vsSwitch.removeAllViews();

        mInflater = LayoutInflater.from(mContext);
        vsSwitch.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                return mAadpter.inflateItemView(mInflater, vsSwitch);
            }
        });


        // Non-positive values keep the previous interval. A timer that already exists is only
        // paused here, so it keeps its old period until it is destroyed.
        int interval = mAadpter.getInterval();
        if (interval > 0) {
            timeInterval = interval;
        }
        // The item count is used as the slide duration in milliseconds. The switcher's animations
        // were built in onFinishInflate, so only animations built later pick it up.
        int duration = mAadpter.getItemCount();
        if (duration > 0) {
            anim_duration = duration;
        }

        this.onTimerStart();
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
        // Destroying rather than pausing means reattaching creates a fresh timer.
        onTimerDestroy();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // Slides span 34dp: the new view enters from h below and the old one leaves h upward.
        // onFinishInflate runs only for XML inflation, so instances built in code get no
        // animations.
        int h = DensityUtil2.dp2px(34.0F);
        Log.e("Home", "switch height : " + h);

        Animation inAnimation = new TranslateAnimation(0, 0, h, 0);
        inAnimation.setFillAfter(false);
        inAnimation.setDuration(anim_duration);
        vsSwitch.setInAnimation(inAnimation);

        Animation outAnimation = new TranslateAnimation(0, 0, 0, -h);
        outAnimation.setFillAfter(false);
        outAnimation.setDuration(anim_duration);
        vsSwitch.setOutAnimation(outAnimation);
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility != VISIBLE) {
            onTimerStop();
        } else {
            // Restarts only when the whole view chain is shown and the window has focus; the focus
            // state comes from onWindowFocusChanged.
            if ((this.isShown()) && mHasWindowFocus) {
                onTimerStart();
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        mHasWindowFocus = hasWindowFocus;
        if (this.isShown() && mHasWindowFocus) {
            onTimerStart();
        } else {
            onTimerStop();
        }
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (this.isShown() && mHasWindowFocus) {
            onTimerStart();
        } else {
            onTimerStop();
        }
    }

    public void onTimerDestroy() {
        if (mTimer != null) {
            mTimer.stop();
            mTimer = null;
        }
    }

    public void onTimerStart() {
        if (mAadpter == null) {
            return;
        }
        if (mTimer == null) {
            mTimer = new HandlerTimer(timeInterval, new Runnable() {
                @Override
                public final void run() {
                    onTicket();
                }
            });
        }
        // Each start advances one item immediately, so regaining focus or visibility also moves
        // the marquee on.
        onTicket();
        mTimer.start();
    }

    public void onTimerStop() {
        if (mTimer != null) {
            mTimer.pause();
        }
    }

    public void setConfig(Config config) {

        this.config = config;
        if (mAadpter != null) {
            mAadpter.setConfig(config);
        }
    }

    // 搜索按钮变色
    public void setIconRed() {
        // Binds item index 1 into the hidden next view without advancing mgsIndexSel or switching,
        // so it appears at the next showNext.
        mAadpter.start();
        View view = vsSwitch.getNextView();
        if (view == null) {
            return;
        }
        mAadpter.bindView(view, 1);
    }

    public void setMarqueeAdapter(HotWordMarquee aadpter) {
        // Passing the same adapter again still reinitializes, restarting at index 0.
        if (mAadpter != aadpter) {
            this.mAadpter = aadpter;
        }
        if (mAadpter != null) {
            this.initWithAdapter();
        }
    }

    public void setTimeInterval(int timeInterval) {
        this.timeInterval = timeInterval;

        this.onTimerStop();
        this.onTimerDestroy();
        mgsIndexSel = 0;
        // Shows the first item at once, leaving mgsIndexSel at 1.
        this.onTicket();

        mTimer = new HandlerTimer(timeInterval, new Runnable() {
            @Override
            public final void run() {
                MarqueeTimerContainer.this.onTicket();
            }
        });
        // The new timer is always created but started only when the view is shown with focus;
        // otherwise a later start from a visibility or focus change runs it.
        if (this.isShown() && mHasWindowFocus) {
            mTimer.start();
        }
    }
}
