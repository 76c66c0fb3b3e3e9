/*
 * Counts how often each cache key is recorded before launch, then reports all counts once as one
 * custom tracking event. Counts are decimal strings in a shared map that is touched only inside
 * runnables posted through Handler_.getHandler(false). The singleton's constructor registers an
 * APM listener that, on event 1, posts the send and unregisters itself, so it reports at most
 * once.
 */
package com.alibaba.wireless.watcher.lottie;

import android.taobao.windvane.config.WindvaneStringBuilder;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.watcher.ApmWatcher;
import com.taobao.application.common.ApmFacade;
import com.taobao.application.common.IApmEventListener;

import java.util.HashMap;

/**
 * lottie记录调用次数的。调用次数的逻辑是{@link LottieMonitor}
 * 冷启动结束后发送一次日志
 */
public class LottieMonitorManager {
    private static final String TAG = "LottieMonitorManager";

    private final HashMap<String, Object> mMap = new HashMap<>();

    public static class Holder {
        private static final LottieMonitorManager INSTANCE = new LottieMonitorManager();

        private Holder() {}
    }

    public static LottieMonitorManager getInstance() {
        return Holder.INSTANCE;
    }

    private LottieMonitorManager() {
        registerActivityLifecycle();
    }

    private int mActivityCounts = 0;

    private void registerActivityLifecycle() {

        ApmFacade.registerApmEventListener(new IApmEventListener() {
            @Override
            public void onEvent(int event) {
                if (1 == event) {
                    send();
                    ApmFacade.unregisterApmEventListener(this);
                }
            }
        });
    }

    private void send() {
        Handler_.getHandler(false).post(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject(mMap);
                    DataTrack.getInstance().customEvent("alibaba_launch", "lottie", jsonObject.toJSONString(), null, null);
                    // Clearing happens only after the event is sent, so a failure while building
                    // or sending keeps the counts.
                    mMap.clear();
                } catch (Exception e) {
                    WindvaneStringBuilder.logError("send error :", e, TAG);
                }
            }
        });
    }


    public void record(final String cacheKey) {
        // Once ApmWatcher.isLaunched is true, calls are ignored and nothing more is counted.
        if (ApmWatcher.isLaunched) {
            return;
        }

        Handler_.getHandler(false).post(new Runnable() {
            @Override
            public void run() {
                int counts = 0;
                String mapValue = (String) mMap.get(cacheKey);
                if (mapValue != null) {
                    // For example, a stored "2" parses to 2 and is replaced by "3", while a
                    // missing key starts at 0 and becomes "1".
                    counts = Integer.parseInt(mapValue);
                }
                mMap.put(cacheKey, String.valueOf(counts + 1));
            }
        });
    }
}
