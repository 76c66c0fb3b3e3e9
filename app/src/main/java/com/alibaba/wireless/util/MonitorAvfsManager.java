/*
 * Counts accesses to avfs name and key pairs made during launch, grouped by name, key and thread,
 * and uploads the totals as one custom event. record accepts only calls made before
 * ApmWatcher.isLaunched and only from "launcher-" threads or the main thread. The map is updated
 * and uploaded inside runnables posted to Handler_.getInstance(false). The constructor registers
 * the APM listener, so the holder singleton registers it exactly once.
 */
package com.alibaba.wireless.util;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.watcher.ApmWatcher;
import com.taobao.application.common.ApmManager;
import com.taobao.application.common.IApmEventListener;
import com.taobao.tao.log.TLog;

import java.util.HashMap;

public class MonitorAvfsManager {

    private final static String TAG = "MonitorAvfsManager";
    /**
     * Keyed by hashKey. It is read and written inside runnables posted to
     * Handler_.getInstance(false), and sendData also checks isEmpty directly on the listener's
     * thread.
     */
    private final HashMap<String, AvfsMonitorBean> mAvfsRecodes = new HashMap<>();

    public static MonitorAvfsManager getInstance() {
        return MonitorAvfsManager.Holder.INSTANCE;
    }

    private MonitorAvfsManager() {
        registerLifecycleListener();
    }

    private void registerLifecycleListener() {
        ApmManager.addApmEventListener(new IApmEventListener() {
            @Override
            public void onEvent(int type) {
                // Only APM event type 1 triggers an upload; other types are ignored.
                if (1 == type) {
                    sendData();
                }
            }
        });
    }

    public void record(final String avfsName, final String avfsKey, final String threadName) {
        if (ApmWatcher.isLaunched) {
            return;
        }

        // threadName is supplied by the caller and must not be null, because startsWith would
        // throw. The main-thread test, however, checks the thread that is actually calling.
        boolean record = threadName.startsWith("launcher-");
        if (!record) {
            // 只记录启动线程或主线程上的访问
            record = Looper.getMainLooper() == Looper.myLooper();
        }
        if (!record) {
            return;
        }
        Handler_.getInstance(false).post(new Runnable() {
            @Override
            public void run() {
                // For example, hashKey("a", "b", "main") gives "a$b#main".
                String key = AvfsMonitorBean.hashKey(avfsName, avfsKey, threadName);
                AvfsMonitorBean bean = mAvfsRecodes.get(key);
                if (bean == null) {
                    // A new bean starts with count 1, so the first access is counted at creation
                    // and recordOnce is not called for it.
                    mAvfsRecodes.put(key, new AvfsMonitorBean(avfsName, avfsKey, threadName));
                } else {
                    bean.recordOnce();
                }
            }
        });
    }

    private void sendData() {
        if (mAvfsRecodes.isEmpty()) {
            return;
        }

        Handler_.getInstance(false).post(new Runnable() {
            @Override
            public void run() {
                try {
                    DataTrack.getInstance().customEvent("alibaba_launch", "avfs", JSON.toJSONString(mAvfsRecodes.values()), null, null);
                    // The map is cleared only after customEvent returns; if it throws, the records
                    // are kept and go out with the next type-1 event.
                    mAvfsRecodes.clear();
                } catch (Exception e) {
                    TLog.loge(TAG, "sendData error: " + e);
                }
            }
        });
    }

    private static class Holder {
        private final static MonitorAvfsManager INSTANCE = new MonitorAvfsManager();
    }

    public static class AvfsMonitorBean {
        private String avfsName;
        private String avfsKey;
        private String threadName;
        private int count = 1;

        public AvfsMonitorBean(String avfsName, String avfsKey, String threadName) {
            this.avfsName = avfsName;
            this.avfsKey = avfsKey;
            this.threadName = threadName;
        }

        protected void recordOnce() {
            count++;
        }

        protected static String hashKey(String avfsName, String avfsKey, String threadName) {
            return avfsName + "$" + avfsKey + "#" + threadName;
        }

        public String getAvfsName() {
            return avfsName;
        }

        public void setAvfsName(String avfsName) {
            this.avfsName = avfsName;
        }

        public String getAvfsKey() {
            return avfsKey;
        }

        public void setAvfsKey(String avfsKey) {
            this.avfsKey = avfsKey;
        }

        public String getThreadName() {
            return threadName;
        }

        public void setThreadName(String threadName) {
            this.threadName = threadName;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }
}
