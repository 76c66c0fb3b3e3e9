/*
 * Drops a click that comes 300 ms or less after the last accepted click, and passes the others on
 * to onSingleClick.
 */
package com.alibaba.wireless.home.home2c;

import android.os.SystemClock;
import android.view.View;

public abstract class OnSingleClickListener implements View.OnClickListener {

    private long mLastClickTime;
    private final static long MIN_CLICK_INTERVAL = 300L;

    public abstract void onSingleClick(View v);

    @Override
    public final void onClick(View v) {
        long currentTime = SystemClock.uptimeMillis();
        // With an accepted click at 1000 ms, one at 1300 is dropped and one at 1301 passes;
        // dropped clicks leave the timestamp unchanged.
        if ((currentTime - mLastClickTime) <= MIN_CLICK_INTERVAL) {
            return;
        }
        mLastClickTime = currentTime;
        onSingleClick(v);
    }
}
