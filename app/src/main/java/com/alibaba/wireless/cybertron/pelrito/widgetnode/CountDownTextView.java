/*
 * A text view that reads its own text as an integer and lowers it by one each time its
 * HandlerTimer runs the callback. The timer is started when the view is attached, becomes visible
 * or its window becomes visible. It is stopped when the view or window is hidden, and destroyed on
 * detach. isTimerRunning stops repeated start calls from starting it twice, and a stopped timer
 * object is kept and reused until it is destroyed.
 */
package com.alibaba.wireless.cybertron.pelrito.widgetnode;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.taobao.android.dinamic.view.HandlerTimer;
import com.taobao.android.dinamicx.view.DXNativeTextView;

public class CountDownTextView extends DXNativeTextView{

     /**
      * Created on first use by onTimerStart and kept through onTimerStop, so a restart reuses it.
      * Only onTimerDestroy sets it back to null.
      */
     private HandlerTimer mTimer;

    /**
     * True from onDetachedFromWindow until the next onAttachedToWindow.
     */
    protected boolean mHasWindowDetached = false;

    /**
     * Set before the timer's a() is called and cleared on stop or destroy. Attach, visibility
     * callbacks and rendering can all call onTimerStart, so this flag keeps repeated calls from
     * reaching a() again.
     */
    private boolean isTimerRunning = false;

    public CountDownTextView(Context context) {
        super(context);

    }


    // Decrements the displayed number once per tick until it reaches zero.
    private void onTicket() {

        try {
            // For example, text "5" becomes "4", while "0" is left as it is. Text that is empty or
            // not a plain integer, such as "12s", throws NumberFormatException, which is caught
            // and printed, and the text stays unchanged.
            int number = Integer.parseInt(getText().toString());
            if (number > 0) {
                setText("" + (number - 1));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        mHasWindowDetached = false;

        // Detaching destroyed the timer, so attaching again builds a fresh one.
        onTimerStart();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mHasWindowDetached = true;
        onTimerDestroy();

    }


    public void onTimerDestroy(){

        // The null check makes a second destroy call do nothing.
        if (mTimer != null) {

            mTimer.b();
            // Dropping the reference makes the next onTimerStart build a new HandlerTimer rather
            // than reuse this one.
            mTimer = null;
            isTimerRunning = false;
        }
    }

    public void onTimerStart(){
        if (isTimerRunning){
            return;
        }
        if (mTimer != null){
            isTimerRunning = true;
            mTimer.a();
        } else {
            // The timer is built with 1000 and a Runnable that forwards to onTicket.
            mTimer = new HandlerTimer(1000, new Runnable() {

                @Override
                public void run() {
                    onTicket();
                }
            });
            isTimerRunning = true;
            mTimer.a();
        }


    }

    public void onTimerStop(){
        if (mTimer != null){
            // Clearing the flag while keeping mTimer lets the next onTimerStart take the reuse
            // branch instead of returning early.
            isTimerRunning = false;
            // Pause the timer and drop its pending tick.
            mTimer.d = HandlerTimer.TimerStatus.Paused;
            mTimer.a.removeCallbacks(mTimer);
        }
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        // Both INVISIBLE and GONE stop the timer. Android also calls this method when an
        // ancestor's visibility changes, and changedView is then that ancestor.
        if (visibility == View.VISIBLE) {
            onTimerStart();
        }
        else {
            onTimerStop();
        }
    }


    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Window visibility is handled the same way, so hiding the whole window also pauses the
        // countdown.
        if (visibility != View.VISIBLE) {
            onTimerStop();

        } else {
            onTimerStart();
        }
    }
}
