/*
 * Sends three events through a Tracker: the backend chosen, the milliseconds from construction to
 * the first preview start, and the take-picture latency. Because is_first is tracked in a static
 * field, only the first preview start reported in the process is marked "1".
 */
package com.taobao.taopai.camera;

import android.os.SystemClock;

import com.taobao.taopai.tracking.Tracker;

public class CameraStat {

    private static final String EVENT_CAMAERA = "camera_usage";
    private static final String KEY_CAMERA_NAME = "camera_name";

    private static final String EVENT_CAMERA_TIME = "camera_time";
    private static final String KEY_IS_FIRST = "is_first";

    private static final String EVENT_TAKE_PIC_TIME = "take_pic_time";

    private Tracker mTracker;
    private long mStartTimeMs;
    /**
     * Static and shared by every instance, so later clients always send is_first "0".
     */
    private static boolean mIsFirst = true;
    private boolean mStatedStartTime = false;

    public CameraStat(Tracker tracker) {
        mTracker = tracker;
        mStartTimeMs = SystemClock.elapsedRealtime();
    }

    public void statUsage(String cameraName) {
        // The event name is the usage event constant, the key is camera_name, and the event value is empty.
        mTracker.sendCustomEvent(EVENT_CAMAERA, "",
                KEY_CAMERA_NAME, cameraName);
    }

    /**
     * Sends at most once per instance. Example: an instance built at 5000 ms whose preview starts
     * at 5420 ms sends "420".
     */
    public void statPreviewStart() {
        if (!mStatedStartTime) {
            mStatedStartTime = true;
            mTracker.sendCustomEvent(CameraStat.EVENT_CAMERA_TIME, String.valueOf(SystemClock.elapsedRealtime() - mStartTimeMs),
                    KEY_IS_FIRST, mIsFirst ? "1" : "0");
            mIsFirst = false;
        }
    }

    public void statTakePicTime(String cameraName, long takePicTime) {
        // The latency goes as the event value and the backend name as camera_name.
        mTracker.sendCustomEvent(CameraStat.EVENT_TAKE_PIC_TIME, String.valueOf(takePicTime),
                KEY_CAMERA_NAME, cameraName);
    }
}
