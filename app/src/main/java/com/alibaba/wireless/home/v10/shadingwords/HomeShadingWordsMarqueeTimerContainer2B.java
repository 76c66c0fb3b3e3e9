/*
 * A vertical marquee for search shading words cycles adapter-bound word views through an
 * AsyncViewSwitcher on a HandlerTimer. Each tick binds the next index onto the hidden child and
 * slides it in. setUpAdapter builds the child factory and the timer; setData either binds word 0
 * statically or starts scrolling, depending on whether onHomeInteractive has run. Window, focus
 * and visibility callbacks start or pause the timer, but only once isHomeInteractive is set. Most
 * methods first ask InstrumentAPI whether their key is supported; if it is, they forward this and
 * the arguments to surgeon$dispatch and skip their own body.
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

import abtest2.DefaultVariationGroup;
import abtest2.ExperimentManager2;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.util.DensityUtil2;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.widget.title.Config;
import com.taobao.uikit.utils.HandlerTimer;

import logging.AppLogger;

public class HomeShadingWordsMarqueeTimerContainer2B extends LinearLayout {
    private static transient ISurgeon $surgeonFlag;

    private AsyncViewSwitcher vsSwitch;
    private Context mContext;

    /**
     * Set only by onHomeInteractive and never cleared; while false, onTimerStart and onTimerStop
     * do nothing and setData only binds a static first word.
     */
    private boolean isHomeInteractive;

    /**
     * Milliseconds between ticks, 2000 unless the adapter reports a positive marquee time in
     * setUpAdapter; only timers built after that change use the new value.
     */
    private int timeInterval = 2000;
    /**
     * Static, so a positive animation time from any instance's adapter changes the slide duration
     * for every container whose onFinishInflate runs afterwards.
     */
    private static int anim_duration = 500;

    private HomeShadingWordsMarqueeAdapter2B mAadpter;

    /**
     * Config (Optional)
     */
    private Config config;

    protected boolean mHasWindowFocus = true;
    protected boolean mHasWindowDetached = false;
    /**
     * Index the adapter is asked to bind on the next tick; setUpAdapter resets it to 0, and
     * showStatic or a forced showAndScroll leaves it at 1.
     */
    private int mgsIndexSel = 0;

    public HomeShadingWordsMarqueeTimerContainer2B(Context context) {
        super(context);
        init(context, null, -1);
    }

    public HomeShadingWordsMarqueeTimerContainer2B(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, -1);
    }

    public HomeShadingWordsMarqueeTimerContainer2B(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, context, attrs, Integer.valueOf(defStyleAttr)});
            return;
        }
        mContext = context;
        // The layout is attached to this container, so the switcher inside it can be found with
        // findViewById on the next line.
        LayoutInflater.from(context).inflate(R.layout.async_marquee_container,this);
        vsSwitch = (AsyncViewSwitcher) findViewById(R.id.marq_switcher);
        // A new adapter never equals the null field, so setUpAdapter always runs during
        // construction and the switcher factory and timer exist before any data arrives.
        setMarqueeAdapter(new HomeShadingWordsMarqueeAdapter2B());
    }
    public void setConfig(Config config) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "19")) {
            surgeon.surgeon$dispatch("19", new Object[]{this, config});
            return;
        }
        // Compared by reference, so passing the same Config object again does not rebind the
        // views.
        if (this.config == config) {
            return;
        }
        this.config = config;

        // direct update views
        if (mAadpter == null) {
            return;
        }

        // Both switcher children are updated, so the word already on screen and the one about to
        // slide in share the new config.
        View nextView = vsSwitch.getNextView();
        if (nextView != null) {
            mAadpter.updateConfig(nextView, config);
        }
        View currentView = vsSwitch.getCurrentView();

        if (currentView != null) {
            mAadpter.updateConfig(currentView, config);
        }
    }
    public Config getConfig() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "18")) {
            return (Config) surgeon.surgeon$dispatch("18", new Object[]{this});
        }
        return config;
    }

    private void showAndScroll(boolean showStatic){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, Boolean.valueOf(showStatic)});
            return;
        }

        // Guards against an empty list, for which there is no word to bind, so neither the static
        // view nor the timer is touched.
        if((mAadpter.getData() == null) || (mAadpter.getData().size() == 0)){
            //无数据
            return;
        }

        // A forced refresh pauses the timer, binds word 0 onto the visible child with the flag set
        // to true, and leaves the index at 1, so the next tick shows word 1.
        if(showStatic ){
            onTimerStop();
            mgsIndexSel = 0;
            View currentView = vsSwitch.getCurrentView();
            if (currentView != null) {
                AppLogger.debug("HomeShadingWordsMarqueeTimerContainer","isShowStatic  true "+mgsIndexSel);
                mAadpter.onUpdateView(currentView, mgsIndexSel,true);
                mgsIndexSel++;
            }
        }

        // Resumes the timer whether or not a static bind happened; with showStatic false,
        // scrolling continues from the current index.
        onTimerStart();
    }


    public void showStatic(){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this});
            return;
        }

        if((mAadpter.getData() == null) || (mAadpter.getData().size() == 0)){
            //无数据
            return;
        }

        View currentView = vsSwitch.getCurrentView();
        if (currentView == null) {
            return;
        }

        // Binds word 0 and moves mgsIndexSel to 1, so the later scroll begins with the second word.
        mAadpter.onUpdateView(currentView, 0,false);
        mgsIndexSel = 1;

    }

    private void showNextInner() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this});
            return;
        }
        // The hidden child gets the new word before showNext, so the in animation slides the fresh
        // word into view. For example, with index 2, word 2 is bound, the index becomes 3, and
        // then the switch runs.
        View nextView = vsSwitch.getNextView();
        if (nextView == null) {
            return;
        }
        AppLogger.debug("HomeShadingWordsMarqueeTimerContainer","showNextInner  "+mgsIndexSel);
        mAadpter.onUpdateView(nextView, mgsIndexSel,false);
        mgsIndexSel++;
        // Catches an int overflow after very many ticks by restarting from 0.
        if(mgsIndexSel<0){
            mgsIndexSel=0;
        }
        vsSwitch.showNext();
    }

    public void onHomeInteractive(){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        // The flag is set before posting, so the posted showAndScroll can actually start the
        // timer.
        isHomeInteractive=true;
        // Scrolling starts from a later pass of the handler's message queue, not inside the
        // caller's stack.
        Handler_.getHandler().post(new Runnable() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void run() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this});
                    return;
                }
                AppLogger.debug("HomeShadingWordsMarqueeTimerContainer","onHomeInteractive setData : "+mAadpter.getData());
                showAndScroll(false);
            }
        });

    }

    @Override
    public void onAttachedToWindow() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            surgeon.surgeon$dispatch("13", new Object[]{this});
            return;
        }
        super.onAttachedToWindow();
        // Timer is only restarted here if it still exists; onDetachedFromWindow only pauses it.
        mHasWindowDetached = false;
        // Unlike the focus and visibility callbacks, this start does not check isShown or window
        // focus.
        onTimerStart();
    }

    @Override
    public void onDetachedFromWindow() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            surgeon.surgeon$dispatch("14", new Object[]{this});
            return;
        }
        super.onDetachedFromWindow();
        mHasWindowDetached = true;
        onTimerStop();
    }

    @Override
    public void onFinishInflate() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this});
            return;
        }
        super.onFinishInflate();

        // Both animations move by 34 dp: the incoming view rises from 34 dp below to its place,
        // and the outgoing view rises 34 dp out of view.
        int offset = DensityUtil2.dp2px(34.0F);
        Animation inAnim = new TranslateAnimation(0, 0, offset, 0);
        // With fill-after off, each child returns to its layout position when its animation ends.
        inAnim.setFillAfter(false);
        inAnim.setDuration(anim_duration);
        vsSwitch.setInAnimation(inAnim);

        Animation outAnim = new TranslateAnimation(0, 0, 0, -offset);
        outAnim.setFillAfter(false);
        outAnim.setDuration(anim_duration);
        vsSwitch.setOutAnimation(outAnim);
    }


    @Override
    public void onWindowVisibilityChanged(int visibility) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, Integer.valueOf(visibility)});
            return;
        }
        super.onWindowVisibilityChanged(visibility);
        if (visibility != VISIBLE) {
            onTimerStop();
        } else if (isShown() && mHasWindowFocus) {
            onTimerStart();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this, Boolean.valueOf(hasWindowFocus)});
            return;
        }
        super.onWindowFocusChanged(hasWindowFocus);
        // The focus is stored so the visibility callbacks can require it before starting the
        // timer.
        this.mHasWindowFocus = hasWindowFocus;
        if (isShown() && mHasWindowFocus) {
            onTimerStart();
        } else {
            onTimerStop();
        }
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this, changedView, Integer.valueOf(visibility)});
            return;
        }
        super.onVisibilityChanged(changedView, visibility);
        if (isShown() && mHasWindowFocus) {
            onTimerStart();
        } else {
            onTimerStop();
        }
    }

    public void onTimerStart(){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            surgeon.surgeon$dispatch("15", new Object[]{this});
            return;
        }

        // Does nothing before onHomeInteractive or after onTimerDestroy, which clears mTimer until
        // setUpAdapter builds a new one.
        if(mTimer!=null && isHomeInteractive){
            mTimer.start();
        }
    }

    public void onTimerStop(){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            surgeon.surgeon$dispatch("16", new Object[]{this});
            return;
        }
        // Pauses rather than stops, so a later onTimerStart resumes the same timer.
        if(mTimer!=null && isHomeInteractive) {
            mTimer.pause();
        }
    }

    public void onTimerDestroy(){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "17")) {
            surgeon.surgeon$dispatch("17", new Object[]{this});
            return;
        }

        if(mTimer!=null){
            mTimer.stop();
            // Once it is null, the lifecycle callbacks can no longer restart scrolling until
            // setUpAdapter runs again.
            mTimer = null;
        }
    }

    public void setUpAdapter() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this});
            return;
        }
        // The old children are dropped so the switcher rebuilds them from the factory chosen
        // below, for the current adapter.
        vsSwitch.reset();
        mgsIndexSel = 0;
        vsSwitch.removeAllViews();
        ExperimentManager2.put(new DefaultVariationGroup("AB_", "202503061405_4213"));
        String openAsyncInflate = ExperimentManager2.getValue("AB_","202503061405_4213","openSearchMarqueeAsyncInflate","false");

        // The experiment value must be exactly "true" to choose async inflation through
        // MarqueeAsyncViewFactory; any other value, including the "false" default, keeps
        // synchronous creation through the adapter's onCreateView.
        if (TextUtils.equals("true", openAsyncInflate)) {
            AppLogger.info(TAG, "open search marquee asyncInflate true");
            vsSwitch.setAsyncFactory(new MarqueeAsyncViewFactory(this));
        } else {
            AppLogger.info(TAG, "open search marquee asyncInflate false");
            vsSwitch.setFactory(new ViewSwitcher.ViewFactory() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public View makeView() {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "1")) {
                        return (View) surgeon.surgeon$dispatch("1", new Object[]{this});
                    }
                    return mAadpter.onCreateView(LayoutInflater.from(mContext), vsSwitch);
                }
            });
        }


        int marqueeTime = mAadpter.getMarqueeTime();
        // A zero or negative value from the adapter keeps the previous interval, and the same
        // holds for the animation time below.
        if(marqueeTime>0){
            timeInterval=marqueeTime;
        }
        int animTime = mAadpter.getMarqueeAnimationTime();
        if(animTime>0){
            anim_duration=animTime;
        }
        // The timer is only created here, not started; it runs once onTimerStart finds
        // isHomeInteractive true. Each tick calls showNextInner.
        mTimer=new HandlerTimer(timeInterval, new Runnable() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void run() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this});
                } else {
                    showNextInner();
                }
            }
        });
    }

    public void setData(JSONArray arr, boolean forceRefresh) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, arr, Boolean.valueOf(forceRefresh)});
            return;
        }

        // Before the first interaction, only word 0 is shown and the index is set to 1;
        // afterwards, forceRefresh chooses between restarting at word 0 and continuing from the
        // current index.
        if(mAadpter!=null) {
            mAadpter.setData(arr);
        }
        AppLogger.debug("HomeShadingWordsMarqueeTimerContainer","forceRefresh "+ forceRefresh + " isHomeInteractive "+isHomeInteractive);

        if(!isHomeInteractive) {
            showStatic();
        }else{
            showAndScroll(forceRefresh);
        }

    }

    @Nullable
    protected HandlerTimer mTimer;

    public void setMarqueeAdapter(HomeShadingWordsMarqueeAdapter2B adapter) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, adapter});
            return;
        }

        // Setting the same adapter again is a no-op; a different one resets the switcher, the
        // index and the timer.
        if (this.mAadpter != adapter) {
            this.mAadpter = adapter;
            setUpAdapter();
        }
    }

    public static final String TAG = "HomeShadingWordsMarqueeTimerContainer2B";

    /**
     * A static entry point used by MarqueeAsyncViewFactory, so the factory can reach the private
     * createViewAsync; the adapter inflates against this container's switcher and context.
     */
    public static void asyncCreateView(HomeShadingWordsMarqueeTimerContainer2B container,
            AsyncLayoutInflater.OnInflateFinishedListener listener) {
        container.createViewAsync(listener);
    }

    // inflates a marquee item view asynchronously through the adapter
    private void createViewAsync(AsyncLayoutInflater.OnInflateFinishedListener listener) {
        mAadpter.onAsyncCreateView(mContext, vsSwitch, listener);
    }
}
