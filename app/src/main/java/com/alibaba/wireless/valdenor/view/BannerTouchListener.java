/*
 * Touch listener that cancels the component's auto-scroll timer and task as soon as the banner
 * list is touched.
 */
package com.alibaba.wireless.valdenor.view;

import android.view.MotionEvent;
import android.view.View;

import java.util.Timer;
import java.util.TimerTask;

public final class BannerTouchListener implements View.OnTouchListener {

    public final MemberBannerComponent component;

    public BannerTouchListener(MemberBannerComponent memberBannerComponent) {
        this.component = memberBannerComponent;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent event) {
        Timer timer = this.component.autoScrollTimer;
        if (timer != null) {
            timer.cancel();
        }
        TimerTask timerTask = this.component.autoScrollTask;
        if (timerTask != null) {
            timerTask.cancel();
        }
        // Returning false leaves the event to the RecyclerView, so the touch still scrolls or
        // clicks as usual.
        return false;
    }
}
