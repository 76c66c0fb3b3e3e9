/*
 * Tracks one recording. startRecord turns on compositor and face collection and opens a "record"
 * function on the mission. onError sends an exposure hit with the error text and keeps the
 * throwable. stopRecord closes the function, which counts as successful only if no error was kept
 * since the last start.
 */
package com.taobao.taopai.tracking.impl;

import com.taobao.taopai.business.session.SessionClient;
import com.taobao.taopai.business.ut.ModuleTracker;
import com.taobao.taopai.tracking.MediaRecorderTracker;
import com.taobao.taopai.tracking.TixelMission;
import com.taobao.taopai.util.Throwables;
import com.ut.mini.UTHitBuilders;

public class MediaRecorderTrackerImpl extends ModuleTracker implements MediaRecorderTracker {
    private static final String ACTION_RECORD = "record";
    private TixelMission mTixelMission;
    /**
     * Last error since startRecord. It is cleared at each start so that a failure in one recording
     * does not mark the next one.
     */
    private Throwable throwable;


    public MediaRecorderTrackerImpl(SessionClient sessionClient) {
        mTixelMission = sessionClient.getBootstrap().createMission(sessionClient);
    }

    @Override
    public void startRecord() {
        mTixelMission.setNeedCompositorCollector(true);
        mTixelMission.setNeedFaceCollector(true);
        mTixelMission.functionStart(ACTION_RECORD);
        throwable = null;
    }

    @Override
    public void stopRecord() {
        // For example, when onError ran once between start and stop, this reports success false
        // along with that throwable.
        mTixelMission.functionEnd(ACTION_RECORD, throwable == null, throwable);
    }

    /**
     * A null argument still sends the hit, just without errorMessage. It also clears the kept
     * error, so a later stopRecord reports success.
     */
    public void onError(Throwable throwable) {
        UTHitBuilders.UTHitBuilder builder = onExposure("VideoRecord-error");
        if (null != throwable) {
            builder.setProperty("errorMessage", Throwables.toString(throwable));
        }
        send(builder);
        this.throwable = throwable;
    }
}
