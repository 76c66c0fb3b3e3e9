/*
 * Turns the fractions from AliCanvasCalculator passes into a time at which the page became usable,
 * and decides when that time should be dispatched. updatePercent records the time of each real
 * rise and counts passes at or below 0.8 that show no rise. needDispatch then waits for more of
 * these flat passes the lower the last fraction is. The loading status, set by setLoading during a
 * canvas pass and settled by updateLoadingStatus after it, blocks dispatch.
 */
package com.taobao.monitor.impl.data;

import android.os.Handler;

import com.alibaba.wireless.util.Handler_;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.monitor.impl.util.TimeUtils;

public class AliLoadTimeCalculate {
    public long mFirstPercentTime;
    public float mLastPercent;
    public int mSameTimes = 0;
    public boolean dispatchUsableChanged = true;
    private float TARGET_GAP = 0.001f;
    private float TARGET_PERCENT_1 = 0.6f;
    private float TARGET_PERCENT_2 = 0.5f;
    private float TARGET_PERCENT_3 = 0.4f;
    private volatile int count = 0;
    public boolean mRenderStart = false;
    //正在显示loading
    private int loadingStatus = 0;

    /**
     * Reposts itself on Handler_ twice, then stamps mFirstPercentTime on its third run, counting
     * from the reset of count to 0 in updatePercent.
     */
    private Runnable emptyCheckTask = new Runnable() {
        @Override
        public void run() {
            count++;
            if (count > 2) {
                mFirstPercentTime = TimeUtils.currentTimeMillis();
            } else {
                Handler handler = Handler_.getInstance();
                handler.removeCallbacks(this);
                handler.post(this);
            }
        }
    };

    static {
        ReportUtil.addClassCallTime(1158512467);
    }

    /**
     * Decreases are ignored. Above 0.8 the time moves only when the value changes, while a rise of
     * at least 0.001 moves it and resets mSameTimes.
     */
    public void updatePercent(float percent) {
        if (!mRenderStart) {
            mRenderStart = true;
        }
        if (percent < mLastPercent) {
            return;
        }
        if (percent > AliCanvasCalculator.TARGET_PERCENT) {
            if (percent != mLastPercent) {
                mFirstPercentTime = TimeUtils.currentTimeMillis();
            }
        } else if ((percent - mLastPercent) >= TARGET_GAP) {
            mFirstPercentTime = TimeUtils.currentTimeMillis();
            if (percent > TARGET_PERCENT_3) {
                count = 0;
                Handler_.getInstance().removeCallbacks(emptyCheckTask);
                Handler_.getInstance().post(emptyCheckTask);
            }
            mSameTimes = 0;
        } else {
            mSameTimes++;
        }
        mLastPercent = percent;
    }

    public long getTargetPercentTime() {
        return mFirstPercentTime;
    }

    public boolean needDispatch() {
        if (isLoading() || !dispatchUsableChanged) {
            return false;
        }
        // Example: a last fraction of 0.55 needs 4 flat passes, and 0.4 or less never dispatches.
        if (mLastPercent > TARGET_PERCENT_1) {
            return mSameTimes >= 2;
        } else if (mLastPercent > TARGET_PERCENT_2) {
            return mSameTimes >= 4;
        } else if (mLastPercent > TARGET_PERCENT_3) {
            return mSameTimes >= 6;
        }
        return false;
    }

    public boolean isLoading() {
        return loadingStatus != 0;
    }

    public void setLoading(boolean usable) {
        if (usable) {
            loadingStatus = 2;
            mFirstPercentTime = TimeUtils.currentTimeMillis();
        }
    }

    public void updateLoadingStatus() {
        if (loadingStatus == 2) {
            loadingStatus = 1;
        } else {
            loadingStatus = 0;
        }
    }

}
