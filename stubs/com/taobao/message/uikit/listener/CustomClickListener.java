// Stand-in for the message SDK class com.taobao.message.uikit.listener.CustomClickListener (outside code, not in the tree):
// a click listener that tells a single click from a click that comes again within the interval (milliseconds).
package com.taobao.message.uikit.listener;

import android.os.SystemClock;
import android.view.View;

public abstract class CustomClickListener implements View.OnClickListener {
    private long lastClickTime;
    private long timeInterval = 1000L;

    public CustomClickListener() {
    }

    public CustomClickListener(int p0) {
        timeInterval = p0;
    }

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime > timeInterval) {
            lastClickTime = now;
            onSingleClick();
        } else {
            onFastClick();
        }
    }

    protected abstract void onFastClick();

    protected abstract void onSingleClick();
}
