/*
 * Base for recoveries that run only when the subclass's isForceRequest returns true, and then at
 * most once per configured interval. The subclass supplies the work in realRecovery.
 */
package com.taobao.message.launcher.init.sync.recovery;

import com.taobao.message.kit.ConfigurableInfoManager;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TimeStamp;

public abstract class ITimeIntervalRecovery implements IRecovery {
    public static final String TAG = "ITimeIntervalRecovery";
    private static long DEFAULT_INTERVAL = 60 * 1000;
    private long requestInterval = DEFAULT_INTERVAL;//两次请求间隔时间
    private long pastReqeustTime = 0;//上次请求时间轴

    protected ITimeIntervalRecovery() {
        try {
            // The interval is read once per instance, and on an error the 60000 ms default stays.
            requestInterval = ConfigurableInfoManager.getInstance().getConfig("mpm_data_switch", "recovery_data_request_interval", DEFAULT_INTERVAL);
        } catch (Exception e) {

        }

    }

    @Override
    public void recovery(String identifier) {
        if (!isForceRequest()) {
            return;
        }
        MessageLog.e(TAG, "needForce recovery");
        long currentRequestTime = TimeStamp.getCurrentTimeStamp();
        // Example with a 60000 ms interval and a last run at t=100000: a call at t=150000 is
        // skipped, and one at t=160001 runs and becomes the new last run. A timestamp of 0 means
        // no run has happened yet.
        if (pastReqeustTime == 0 || (currentRequestTime - pastReqeustTime) > requestInterval ) {
            pastReqeustTime = currentRequestTime;
            realRecovery(identifier);
        }
    }

    protected abstract boolean isForceRequest();

    protected abstract void realRecovery(String identifier);

}
