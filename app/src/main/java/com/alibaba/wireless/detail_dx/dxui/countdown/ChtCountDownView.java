/*
 * Shows a running countdown as text of the form days天hh:mm:ss, driven by a ChtCountDownTimer that
 * setFuture creates. The timer is started and cancelled as the view attaches, detaches or changes
 * window visibility. While the view is attached, a registered receiver also stops it when the
 * screen turns off and resumes it on unlock. Once the countdown finishes, isFinish blocks later
 * restarts, and a positive offer id is posted as a DXOfferRefreshEvent. mTimer, isFinish and
 * offerId are shared between all these callbacks.
 */
package com.alibaba.wireless.detail_dx.dxui.countdown;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.adapter.ReceiverAdapter;
import com.alibaba.wireless.detail_dx.event.DXOfferRefreshEvent;
import com.taobao.android.dinamic.log.DinamicLog;

import de.greenrobot.event.EventBus;

public class ChtCountDownView extends TextView {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Each start() call begins again from the full duration given to setFuture, as
     * android.os.CountDownTimer does.
     */
    private ChtCountDownTimer mTimer;
    /**
     * Set in onFinish and cleared by setFuture; while it is true, no callback restarts the timer.
     */
    private boolean isFinish;
    private boolean isAttached;
    /**
     * Stays zero until setOfferId is called, and only a positive value triggers the refresh event
     * on finish.
     */
    private long offerId;

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        private static transient ISurgeon $surgeonFlag;

        @Override
        public void onReceive(Context context, Intent intent) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                surgeon.surgeon$dispatch("1", new Object[]{this, context, intent});
                return;
            }
            // Broadcasts are ignored until setFuture has created a timer.
            if (mTimer == null) {
                return;
            }
            final String action = intent.getAction();
            if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                mTimer.cancel();
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                // On unlock the timer resumes only if the view is on screen and the countdown has
                // not finished; otherwise it is cancelled.
                if (isShown() && !isFinish) {
                    mTimer.start();
                } else {
                    mTimer.cancel();
                }
            }
        }
    };

    public ChtCountDownView(final Context context) {
        super(context);
    }

    public ChtCountDownView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public ChtCountDownView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 以 futureMillis ms 为时长开始倒计时
     */
    public void setFuture(final long futureMillis) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, futureMillis});
            return;
        }
        // Cancelling the previous timer keeps two timers from writing to the same text.
        if (mTimer != null) {
            mTimer.cancel();
        }
        isFinish = false;
        mTimer = new ChtCountDownTimer(futureMillis) {
            private static transient ISurgeon $surgeonFlag;

            @Override
            protected void onTickImpl (String days, String hours, String minutes, String seconds) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, days, hours, minutes, seconds});
                    return;
                }
                super.onTickImpl(days,hours,minutes,seconds);
                // Example: days "1" with "01", "01" and "01" displays as 1天01:01:01.
                setText(days +"天"+hours+":"+minutes+":"+ seconds);
            }

            @Override
            public void onFinish() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "2")) {
                    surgeon.surgeon$dispatch("2", new Object[]{this});
                    return;
                }
                super.onFinish();
                isFinish = true;
                // The id is sent as its decimal string, for example 123 becomes "123".
                if (offerId > 0) {
                    EventBus.getDefault().post(new DXOfferRefreshEvent(offerId + ""));
                }
            }
        };
        mTimer.start();
    }

    public void setOfferId(final long offerId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, offerId});
            return;
        }
        this.offerId = offerId;
    }

    @Override
    protected void onAttachedToWindow() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        super.onAttachedToWindow();
        isAttached = true;
        // A timer set before attaching, or one stopped by detaching, starts again here unless it
        // has finished.
        if (mTimer != null && !isFinish) {
            mTimer.start();
        }
        final IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        // The receiver lives only while the view is attached; onDetachedFromWindow removes it.
        ReceiverAdapter.registerReceiver(getContext(), mReceiver, filter);
    }

    @Override
    protected void onDetachedFromWindow() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        super.onDetachedFromWindow();
        isAttached = false;
        if (mTimer != null) {
            mTimer.cancel();
        }
        // Context.unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; the catch logs it so detaching still completes.
        try {
            getContext().unregisterReceiver(mReceiver);
        } catch (Exception e) {
            DinamicLog.e("DCountDownTimerView", e);
        }
    }

    @Override
    protected void onWindowVisibilityChanged(final int visibility) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, visibility});
            return;
        }
        super.onWindowVisibilityChanged(visibility);
        if(null != mTimer){
            // Any visibility other than VISIBLE, such as INVISIBLE or GONE, cancels the timer.
            if(visibility == View.VISIBLE && !isFinish){
                mTimer.start();
            }else{
                mTimer.cancel();
            }
        }
    }
}
