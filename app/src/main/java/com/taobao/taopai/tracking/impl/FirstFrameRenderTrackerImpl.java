/*
 * Times how long the first frame takes: onStart records the monotonic elapsed-realtime clock, and
 * onStop commits the difference in seconds under the FirstFrame action. Calling onStop without
 * onStart measures from clock zero.
 */
package com.taobao.taopai.tracking.impl;

import android.os.SystemClock;

import com.taobao.taopai.business.session.SessionClient;
import com.taobao.taopai.tracking.DefaultTixelMission;
import com.taobao.taopai.tracking.FirstFrameRenderTracker;
import com.taobao.taopai.tracking.TixelMission;
import com.taobao.taopai.tracking.Trackers;

public class FirstFrameRenderTrackerImpl
        implements FirstFrameRenderTracker {

    public static final String ACTION_FIRST_FRAME = "FirstFrame";

    private TixelMission mTixelMission;
    private long mStartTime;

    public FirstFrameRenderTrackerImpl(SessionClient client) {
        mTixelMission = new DefaultTixelMission(client, Trackers.TRACKER);
    }

    @Override
    public void onStart() {
        mStartTime = SystemClock.elapsedRealtime();
    }

    @Override
    public void onStop() {
        // Dividing by 1000.0f keeps fractions, so 1250 ms is committed as "1.25".
        float seconds = (SystemClock.elapsedRealtime() - mStartTime) / 1000.0f;
        mTixelMission.commit(ACTION_FIRST_FRAME, String.valueOf(seconds));
    }


}
