/*
 * Switches a registered AutoPlayViewPager's auto-play on or off from broadcasts whose "status"
 * extra is "onResume" or "onPause". The pager is set through setViewPager, and broadcasts arriving
 * before that are ignored.
 */
package com.alibaba.wireless.search.dynamic.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alibaba.wireless.search.dynamic.dinamic.view.pager.AutoPlayViewPager;

public class TimerBroadcastReceiver extends BroadcastReceiver {

    public static final String ACTION = "com.alibaba.wireless.search.timer";

    public AutoPlayViewPager viewPager;


    @Override
    public void onReceive(Context context, Intent intent) {
        if(viewPager == null) {
            return;
        }
        // Any other status value, or a missing extra, leaves auto-play unchanged.
        String status = intent.getStringExtra("status");
        if("onResume".equals(status)) {
            viewPager.setAutoPlay(true);
        } else if("onPause".equals(status)) {
            viewPager.setAutoPlay(false);
        }
    }

    public void setViewPager(com.alibaba.wireless.search.dynamic.dinamic.view.pager.AutoPlayViewPager viewPager) {
        this.viewPager = viewPager;
    }
}
