/*
 * Turns a ViewPager into a timed carousel by chaining delayed messages. setAutoPlay queues a step
 * to the next page, and AutoPlayHandler moves the pager. The page listener that setAutoPlay
 * installs queues the following step from onPageSelected, so each page change schedules the next
 * one. A drag sends a stop message that empties the queue, and going idle with nothing queued
 * restarts the chain. Attaching registers a TimerBroadcastReceiver and resumes play if the first
 * setAutoPlay asked for it, while detaching unregisters it and stops. Each method first hands off
 * to $surgeonFlag when InstrumentAPI.support accepts its id.
 */
package com.alibaba.wireless.search.dynamic.dinamic.view.pager;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.search.dynamic.broadcast.TimerBroadcastReceiver;

import java.lang.ref.WeakReference;

/**
 * 自动轮播的ViewPager
 */

public class AutoPlayViewPager extends ViewPager {

    /**
     * Each class here has its own static hook field, so the same id string in the pager, the
     * handler and the listener selects different methods.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * Created by the first setAutoPlay call, which also installs the page listener. It stays null
     * until then and is kept across detach and reattach.
     */
    private AutoPlayHandler mAutoPlayTask;
    /**
     * Only the first setAutoPlay call records mAuto. Later calls, including the stop in
     * onDetachedFromWindow, leave mAuto unchanged, so onAttachedToWindow resumes play whenever
     * that first call passed true.
     */
    private boolean mIsSet;
    private boolean mAuto;
    /**
     * Delay in milliseconds before each step. A new value applies only to steps queued after it is
     * set.
     */
    private long mDuration = 2 * 1000; //默认轮播时间2s

    public AutoPlayViewPager(Context context) {
        super(context);
    }

    public AutoPlayViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private TimerBroadcastReceiver mTimerBroadcastReceiver;

    /**
     * Message 0 moves the pager to the Integer page index carried in obj, and message 1 drops
     * every message queued on this handler. The pager is held weakly, so delayed messages waiting
     * in the queue do not keep it reachable.
     */
    public static final class AutoPlayHandler extends Handler{

        private static transient ISurgeon $surgeonFlag;

        public final WeakReference<AutoPlayViewPager> pagerRef;

        public AutoPlayHandler(AutoPlayViewPager pagerReference){
            pagerRef = new WeakReference<>(pagerReference);
        }

        @Override
        public final void handleMessage(Message msg) {
            if (InstrumentAPI.support($surgeonFlag, "1")) {
                $surgeonFlag.surgeon$dispatch("1", new Object[]{this, msg});
                return;
            }
            switch (msg.what){
                case 0: {
                    // obj was boxed from position + 1 or getCurrentItem() + 1, for example 3 when
                    // page 2 is showing.
                    final int item = (int) msg.obj;
                    if (InstrumentAPI.support($surgeonFlag, "2")) {
                        $surgeonFlag.surgeon$dispatch("2", new Object[]{this, item});
                        break;
                    }
                    AutoPlayViewPager pager = getPager();
                    // The pager is null once it has been collected. The step is then dropped, and
                    // because no page changes, no further step is queued.
                    if (pager != null) {
                        pager.setCurrentItem(item);
                    }
                    break;
                }
                // A drag sends this without delay, so it runs ahead of the pending delayed step
                // and clears it along with anything else queued here.
                case 1: {
                    //stop
                    removeCallbacksAndMessages(null);
                    break;
                }
                default: {
                    //什么都不做
                }
            }
        }

        private AutoPlayViewPager getPager() {
            if (InstrumentAPI.support($surgeonFlag, "3")) {
                return (AutoPlayViewPager) $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
            }
            return pagerRef != null ? pagerRef.get() : null;
        }
    }

    @Override
    public void onAttachedToWindow() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        super.onAttachedToWindow();
        // A new receiver is made on each attach and given this pager. It is registered through
        // LocalBroadcastManager, so only broadcasts sent within the app process with this action
        // reach it.
        mTimerBroadcastReceiver = new TimerBroadcastReceiver();
        mTimerBroadcastReceiver.setViewPager(this);
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mTimerBroadcastReceiver, new IntentFilter("com.alibaba.wireless.search.timer"));
        // Resumes the carousel after a reattach, using the value recorded by the first setAutoPlay
        // call.
        if (mAuto) {
            setAutoPlay(true);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        super.onDetachedFromWindow();
        // The receiver's pager is cleared before unregistering, so the receiver stops referring to
        // this view after detach.
        mTimerBroadcastReceiver.setViewPager(null);
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mTimerBroadcastReceiver);
        // Empties the handler queue but, because mIsSet is already true, leaves mAuto as it was.
        setAutoPlay(false);
    }

    public void setAutoPlay(boolean auto) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this, auto});
            return;
        }
        if (!mIsSet) {
            mAuto = auto;
            mIsSet = true;
        }
        if (mAutoPlayTask == null) {
            // The no-argument Handler constructor binds to the calling thread's Looper, so the
            // first setAutoPlay call must run on a thread that has one. The listener is added in
            // this same block, so it is registered only once.
            mAutoPlayTask = new AutoPlayHandler(this);
            addOnPageChangeListener(new OnPageChangeListener() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    if (InstrumentAPI.support($surgeonFlag, "1")) {
                        $surgeonFlag.surgeon$dispatch("1", new Object[]{this, position, positionOffset, positionOffsetPixels});
                    }
                }

                @Override
                public final void onPageSelected(int position) {
                    if (InstrumentAPI.support($surgeonFlag, "2")) {
                        $surgeonFlag.surgeon$dispatch("2", new Object[]{this, position});
                        return;
                    }
                    AutoPlayHandler handler = getAutoPlayTask(AutoPlayViewPager.this);
                    if (handler != null) {
                        // Because the handler is the message's target, sendMessageDelayed delivers
                        // it there. For example, selecting page 4 with a 2000 ms duration moves to
                        // page 5 two seconds later, and manual swipes schedule a step the same
                        // way.
                        final Message msg = Message.obtain(handler, 0);
                        msg.obj = position + 1;
                        handler.sendMessageDelayed(msg, getDuration(AutoPlayViewPager.this));
                    }
                }

                @Override
                public final void onPageScrollStateChanged(int state) {
                    if (InstrumentAPI.support($surgeonFlag, "3")) {
                        $surgeonFlag.surgeon$dispatch("3", new Object[]{this, state});
                        return;
                    }
                    AutoPlayHandler handler = getAutoPlayTask(AutoPlayViewPager.this);
                    if (handler == null) {
                        return;
                    }
                    switch (state) {
                        // State 1 is a user drag, and it stops the timer. State 0 schedules the
                        // next step when nothing is queued, e.g. after settling on the same page.
                        case 1:
                            Message.obtain(handler, 1).sendToTarget();
                            break;
                        case 0:
                            // The check stops a second step from being queued when onPageSelected
                            // has already queued one for this change.
                            if (!handler.hasMessages(0)) {
                                final Message msg = Message.obtain(handler, 0);
                                msg.obj = getCurrentItem() + 1;
                                handler.sendMessageDelayed(msg, getDuration(AutoPlayViewPager.this));
                            }
                            break;
                    }
                }
            });
        }
        if (auto) {
            // Starting on page 0 with the default duration, page 1 is shown after 2000 ms. Each
            // call with true adds one more step message.
            final Message message = Message.obtain(mAutoPlayTask, 0);
            message.obj = getCurrentItem() + 1;
            mAutoPlayTask.sendMessageDelayed(message, mDuration);
        } else {
            // The stop is done directly, so it cannot clear steps scheduled after this call.
            mAutoPlayTask.removeCallbacksAndMessages(null);
        }
    }

    /**
     * With zero, each later step is delivered as soon as the queue reaches it, while steps already
     * queued keep their old delay.
     */
    public void setPlayDuration(long duration) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, duration});
            return;
        }
        mDuration = duration;
    }

    /**
     * These static accessors let the anonymous listener read the pager's private fields, and both
     * expect a non-null pager.
     */
    public static long getDuration(AutoPlayViewPager pager) {
        return pager.mDuration;
    }

    public static AutoPlayHandler getAutoPlayTask(AutoPlayViewPager pager) {
        return pager.mAutoPlayTask;
    }
}
