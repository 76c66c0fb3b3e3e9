/*
 * Polls ACAppUtil for ANR system info on each sampling step, with a 500 ms interval given to
 * BaseSampler. It hands any non-empty result to the callback, then skips checks for 30 seconds.
 */
package com.alibaba.android.dingtalk.anrcanary.sampler;

import android.os.SystemClock;

import com.alibaba.android.dingtalk.landanor.base.utils.ACAppUtil;
import com.alibaba.android.dingtalk.landanor.base.utils.ACUtils;

import java.util.Map;

public class CheckAnrErrorSampler extends BaseSampler {
    public static final int CHECK_SAMPLE_INTERVAL = 1000 / 2; // 500ms
    public static final int COOL_DOWN_INTERVAL = 30 * 1000;

    public interface IFindAnrCallback {
        void onFindAnr(Map<String, Object> systemInfo);
    }

    private final IFindAnrCallback mCallback;
    private long mLastCallbackTime;

    public CheckAnrErrorSampler(IFindAnrCallback callback) {
        super(CHECK_SAMPLE_INTERVAL);
        mCallback = callback;
    }

    @Override
    public void doTask() {
        // Both values are uptime in ms and mLastCallbackTime starts at 0, so after a callback at
        // 100000 every step until 130000 returns here without querying.
        if (SystemClock.uptimeMillis() - mLastCallbackTime < COOL_DOWN_INTERVAL) {
            return;
        }

        Map<String, Object> systemInfo = getANRSystemInfo();
        if (!ACUtils.isEmpty(systemInfo)) {
            if (mCallback != null) {
                // The cooldown begins only when a callback is actually delivered, so a null
                // callback never starts one.
                mLastCallbackTime = SystemClock.uptimeMillis();
                mCallback.onFindAnr(systemInfo);
            }
        }
    }

    protected Map<String, Object> getANRSystemInfo() {
        return ACAppUtil.getANRSystemInfo();
    }

}
