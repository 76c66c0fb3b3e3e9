/*
 * Launch task that adds a LiveSwipeUpgradeInterceptor to Navn's navigation interceptors, unless
 * the surgeon hook takes the call.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.launcher.biz.nav.LiveSwipeUpgradeInterceptor;
import com.alibaba.wireless.nav.Interceptor;
import com.alibaba.wireless.nav.Navn;
import com.taobao.android.launcher.biz.task.BaseLaunchTask;

import java.util.HashMap;

public class InitLiveTask extends BaseLaunchTask {
    public static final String TAG = "InitLiveTask";
    private static transient ISurgeon $surgeonFlag;

    public InitLiveTask(String str) {
        super(str);
    }

    @Override
    public void run(Application application, HashMap<String, Object> hashMap) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, application, hashMap});
            return;
        }
        Interceptor liveSwipeUpgradeInterceptor = new LiveSwipeUpgradeInterceptor();
        // The registration key comes from the interceptor's own getKey, so no separate key is kept
        // in this task; each run call creates and registers a new instance.
        Navn.from().registeInterceptor(liveSwipeUpgradeInterceptor.getKey(), liveSwipeUpgradeInterceptor);
    }
}
