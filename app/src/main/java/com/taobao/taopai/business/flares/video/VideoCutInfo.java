/*
 * Holds a clip's start and length plus a pending left and right trim, which applyInfo turns into
 * the new start and length.
 */
package com.taobao.taopai.business.flares.video;

import com.taobao.taopai.logging.Log;

public class VideoCutInfo {
    public float mDuration;
    public long mStartTime;
    public long mLeftTime;
    public long mRightTime;

    public void applyInfo() {
        // The left time is relative to the current start: start 1000, left 500 and right 2500 give
        // start 1500 and duration 2000.
        mStartTime += mLeftTime;
        mDuration = mRightTime - mLeftTime;
        Log.d("VideoCutInfo", "mStartTime:" + mStartTime + " duration:" + mDuration);
    }

    public void update(long leftTime, long rightTime) {
        mLeftTime = leftTime;
        mRightTime = rightTime;
    }

    public void reset() {
        mLeftTime = 0;
        mRightTime = 0;
        mStartTime = 0;
        mDuration = 0;
    }


}
