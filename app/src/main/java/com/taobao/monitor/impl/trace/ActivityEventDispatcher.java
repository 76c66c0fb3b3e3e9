/*
 * Relays key and touch events, together with the activity they occurred in and a caller-supplied
 * time, to listeners of the inherited dispatcher. Each public method wraps its arguments in a
 * callback and hands it to the inherited foreach.
 */
package com.taobao.monitor.impl.trace;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class ActivityEventDispatcher extends AbsDispatcher<ActivityEventDispatcher.OnEventListener> {

static{ReportUtil.addClassCallTime(1080070785);}

    public ActivityEventDispatcher() {
    }

    public void onKey(final Activity activity, final KeyEvent event, final long time) {
        // Parameters are final so the anonymous callback can capture them.
        foreach(new ListenerCaller<OnEventListener>() {
            @Override
            public void callListener(OnEventListener listener) {
                listener.onKey(activity, event, time);
            }
        });
    }

    public void onTouch(final Activity activity, final MotionEvent event, final long time) {
        foreach(new ListenerCaller<OnEventListener>() {
            @Override
            public void callListener(OnEventListener listener) {
                listener.onTouch(activity, event, time);
            }
        });
    }

    public interface OnEventListener {
        void onKey(Activity activity, KeyEvent event, long time);

        void onTouch(Activity activity, MotionEvent event, long time);
    }

}
