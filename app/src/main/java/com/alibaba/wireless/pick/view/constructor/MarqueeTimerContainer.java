/*
 * A vertical marquee: a LinearLayout inflates a layout holding a ViewSwitcher and, on a repeating
 * HandlerTimer, asks a MarqueeAdapter to fill the hidden child with the next position and then
 * slides it in. The adapter supplies the switcher's views through its factory, as well as the
 * switch interval and the animation time, and onTimerStart does nothing while no adapter is set.
 * Attach, visibility and window-focus callbacks start, pause or destroy the single timer held in
 * mTimer, and each tick advances the index mgsIndexSel. Each method other than the constructors
 * first lets $surgeonFlag take the call through surgeon$dispatch when InstrumentAPI.support
 * accepts that method's key.
 */
package com.alibaba.wireless.pick.view.constructor;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.ViewSwitcher;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.util.DisplayUtil;
import com.taobao.uikit.utils.HandlerTimer;

/**
 * 带走马灯自动时间变化的层
 */
public class MarqueeTimerContainer extends LinearLayout {
    /**
     * Static, so one value serves all instances; when InstrumentAPI.support accepts a method's
     * key, that method passes itself and its arguments to surgeon$dispatch and skips its own body.
     */
    private static transient ISurgeon $surgeonFlag;
    // 默认3秒间隔
    private int timeInterval = 3000;
    private Context mContext = null;

    /**
     * Drives the switcher through onCreateView, onUpdateView and the timing getters; it stays null
     * until setMarqueeAdapter is called.
     */
    private MarqueeAdapter mAadpter = null;
    private LayoutInflater mInflater = null;
    private ViewSwitcher vsSwitch = null;
    /**切换定时器*/
    protected HandlerTimer mTimer = null;

    /**
     * Starts true so a shown view can start the timer before any focus callback has arrived.
     */
    protected boolean mHasWindowFocus = true;
    /**是否已从窗口分离*/
    protected boolean mHasWindowDetached = false;
    /**
     * Position handed to the adapter on the next tick; it starts at 0 and only increases, so the
     * adapter must map it onto its own data.
     */
    private int mgsIndexSel = 0;
    /**
     * Static, so a positive animation time from one container's adapter also becomes the duration
     * for containers inflated later; the default is 500 ms.
     */
    private static int anim_duration = 500;
    public MarqueeTimerContainer(Context context) {
        super(context);
        init(context, null, -1);
    }

    public MarqueeTimerContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, -1);
    }

    public MarqueeTimerContainer(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    /**
     * 初始化，填入布局，获取切换view
     */
    private void init(Context context, AttributeSet attrs, int defStyle) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object []{this, context, attrs, defStyle});
            return ;
        }

        mContext = context;
        //走马灯布局
        LayoutInflater.from(context).inflate(R.layout.marquee_container, this);
        vsSwitch = (ViewSwitcher) findViewById(R.id.marq_switcher);

    }


    /**
     * 设置适配器
     */
    public void setMarqueeAdapter(MarqueeAdapter apt) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object []{this, apt});
            return ;
        }

        // Passing the same adapter again still runs initWithAdapter, which rebuilds the views and
        // the timer; passing null only clears the field and leaves the views and timer as they
        // are.
        if (mAadpter != apt) {
            mAadpter = apt;
        }

        if (mAadpter != null) {
            initWithAdapter();
        }
    }


    /**
     * 获取适配器
     */
    public MarqueeAdapter getAadpter() {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "3")) {
            return (MarqueeAdapter) surgeon.surgeon$dispatch("3", new Object []{this});
        }

        return mAadpter;
    }

    /**
     * 设置切换时间间隔
     */
    public void setTimeInterval(int intervalMs) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object []{this, intervalMs});
            return ;
        }

        // Stored so that a timer rebuilt later by onTimerStart keeps this interval, until an
        // adapter with a positive getMarqueeTime replaces it in initWithAdapter.
        this.timeInterval = intervalMs;
        // Stops and drops any existing timer before replacing it, so only the new one stays active.
        onTimerDestroy();
        mTimer = new HandlerTimer(intervalMs, 
                new Runnable() {
                    private static transient ISurgeon $surgeonFlag;

                    public void run() {
                        ISurgeon surgeon = $surgeonFlag;
                        if(InstrumentAPI.support(surgeon, "1")) {
                            surgeon.surgeon$dispatch("1", new Object []{this});
                            return ;
                        }

                        onTicket();
                    }
                });
        // Starts only when the view is shown and focused; otherwise a later attach, visibility or
        // focus callback starts it through onTimerStart.
        if (isShown() && mHasWindowFocus) {
            mTimer.start();
        }
    }

    /**
     * 初始化
     */
    protected void initWithAdapter() {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object []{this});
            return ;
        }

        // Destroys the running timer before clearing the switcher, so no tick fires against views
        // that are being removed and the rebuilt timer uses the adapter's interval.
        onTimerDestroy();
        // 清楚数据
        vsSwitch.removeAllViews();
        mInflater = LayoutInflater.from(mContext);

        // setFactory makes the switcher call makeView to create its two children, replacing those
        // just removed; each child comes from the adapter's onCreateView.
        vsSwitch.setFactory(new ViewSwitcher.ViewFactory() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public View makeView() {
                ISurgeon surgeon = $surgeonFlag;
                if(InstrumentAPI.support(surgeon, "1")) {
                    return (View) surgeon.surgeon$dispatch("1", new Object []{this});
                }

                // 在这里调用适配器创建新的view
                return mAadpter.onCreateView(mInflater, vsSwitch);
            }
        });
        // A non-positive value keeps the current interval; for example, 0 keeps the default of
        // 3000 ms.
        int t = mAadpter.getMarqueeTime();
        if(t > 0){
            this.timeInterval = t;
        }
        // A positive animation time updates the static default and the in and out animations
        // already set in onFinishInflate; 0 leaves their duration unchanged.
        t = mAadpter.getMarqueeAnimationTime();
        if(t > 0){
            anim_duration = t;
            if (vsSwitch.getInAnimation() != null) {
                vsSwitch.getInAnimation().setDuration(t);
            }
            if (vsSwitch.getOutAnimation() != null) {
                vsSwitch.getOutAnimation().setDuration(t);
            }
        }

        // Fills and shows the first item at once and starts a fresh timer, without checking
        // visibility or focus.
        onTimerStart();
    }

    @Override
    protected void onFinishInflate() {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object []{this});
            return ;
        }

        // onFinishInflate runs only when this container is itself inflated from XML, so a
        // container built in code gets no in or out animation here.
        super.onFinishInflate();
        // The slide distance is 32 dp in pixels, e.g. 64 px at density 2; new content enters from
        // that far below and old content leaves by the same amount upward.
        int height = DisplayUtil.dipToPixel(32);
        Log.e("Home", "switch height : " + height);
        //以下参数分别为（起点X轴，终点X轴，Y轴起点，Y轴终点）
        TranslateAnimation animationEnter = new TranslateAnimation(0f, 0f,
                (float) height, 0f);
        animationEnter.setFillAfter(false);
        // The duration is read now; an adapter's animation time set later is applied to these
        // animations in initWithAdapter.
        animationEnter.setDuration(anim_duration);// 动画时间
        vsSwitch.setInAnimation(animationEnter);

        TranslateAnimation animationExit = new TranslateAnimation(0f, 0f,
                0f, -(float)height);
        animationExit.setFillAfter(false);
        animationExit.setDuration(anim_duration);
        vsSwitch.setOutAnimation(animationExit);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object []{this, visibility});
            return ;
        }

        super.onWindowVisibilityChanged(visibility);

        // Any state other than VISIBLE pauses the timer; a return to VISIBLE restarts it only if
        // the view is also shown and focused.
        if (visibility != View.VISIBLE) {
            onTimerStop();
        }else if (isShown() && mHasWindowFocus) {
            onTimerStart();
        }
    }
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {

        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object []{this, hasWindowFocus});
            return ;
        }

        super.onWindowFocusChanged(hasWindowFocus);

        mHasWindowFocus = hasWindowFocus;

        // Each start also calls onTicket, so every regain of focus while shown advances the
        // marquee by one item at once.
        if (isShown() && mHasWindowFocus) {
            onTimerStart();
        } else {
            onTimerStop();
        }
    }
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object []{this, changedView, visibility});
            return ;
        }

        super.onVisibilityChanged(changedView, visibility);

        if (isShown() && mHasWindowFocus) {
            onTimerStart();
        } else {
            onTimerStop();
        }
    }
    /**
     * 覆写
     */
    @Override
    protected void onAttachedToWindow() {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object []{this});
            return ;
        }

        super.onAttachedToWindow();

        mHasWindowDetached = false;

        // Skips the shown and focus checks that the other callbacks use; with no adapter set it
        // does nothing.
        onTimerStart();
    }

    /**
     * 覆写
     */
    @Override
    protected void onDetachedFromWindow() {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object []{this});
            return ;
        }

        super.onDetachedFromWindow();
        mHasWindowDetached = true;

        // Destroying rather than pausing drops the timer, so a reattach builds a new one from the
        // current timeInterval.
        onTimerDestroy();
    }

    /**
     * 开始定时器
     */
    protected void onTimerStart() {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object []{this});
            return ;
        }

        if (mAadpter == null) {
            return;
        }

        // The timer is created lazily with the current interval; it is cleared in
        // onTimerDestroy, which also runs when an adapter is set, so the adapter's interval
        // applies to the rebuilt timer.
        if (mTimer == null) {
            mTimer = new HandlerTimer(timeInterval, 
                    new Runnable() {
                        private static transient ISurgeon $surgeonFlag;

                        public void run() {
                            ISurgeon surgeon = $surgeonFlag;
                            if(InstrumentAPI.support(surgeon, "1")) {
                                surgeon.surgeon$dispatch("1", new Object []{this});
                                return ;
                            }
                            onTicket();
                        }
                    });
        }

        // Advances one item immediately, then starts the timer, whose runnable calls onTicket
        // again.
        onTicket();
        mTimer.start();
    }

    /**
     * 停止，暂停
     */
    protected void onTimerStop() {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "13")) {
            surgeon.surgeon$dispatch("13", new Object []{this});
            return ;
        }

        if (mTimer != null) {
            // Pausing keeps mTimer, so the next onTimerStart reuses it with its old interval
            // instead of building a new one.
            mTimer.pause();
        }
    }

    /**
     * 销毁定时器
     */
    protected void onTimerDestroy() {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "14")) {
            surgeon.surgeon$dispatch("14", new Object []{this});
            return ;
        }

        if (mTimer != null) {
            // Clearing the field is what makes onTimerStart build a new timer with the current
            // timeInterval.
            mTimer.stop();
            mTimer = null;
        }
    }

    /**
     * 定时器处理
     */
    private void onTicket() {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "15")) {
            surgeon.surgeon$dispatch("15", new Object []{this});
            return ;
        }

        // 获取下一个view
        View view = vsSwitch.getNextView();
        if (view == null) {
            return;
        }
        //调用适配器进行view数据填充
        mAadpter.onUpdateView(view, mgsIndexSel);
        // After Integer.MAX_VALUE the increment wraps to a negative number, so the index restarts
        // at 0 and the adapter never receives a negative position.
        if (++mgsIndexSel < 0) {
            mgsIndexSel = 0;
        }
        // 跳到下一个
        vsSwitch.showNext();
    }

}
