/*
 * Delays a wrapped task until one of its configured time windows opens, and when it fires runs the
 * task only if the current page matches. TimerScheduleTask.start walks the windows in ascending
 * start order. It starts at once when inside a window, posts itself through postTask with a delay
 * plus random jitter when a window opens within maxInterval, and otherwise does nothing. postTask
 * and removeTask share the static sTimerSet of task ids, so a second post is dropped while the
 * same id is pending; run releases the id when it finishes.
 */
package com.taobao.android.behavir.task;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.behavir.util.ActivityMonitor;
import com.taobao.android.behavir.util.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import mtopsdk.mtop.global.SDKUtils;

/**
 * 定时任务调度器
 */
class BHRTimerScheduler {
    /**
     * Ids of posted tasks that have not yet run; the set is synchronized so adds and removes from
     * different threads do not corrupt it.
     */
    private static final Set<String> sTimerSet = Collections.synchronizedSet(new HashSet<String>());
    private static Handler sHandler = null;

    static {
        Dog.watch(384, "com.taobao.android:velsaro_sdk");
    }

    /**
     * The handler is bound to the looper of the first thread that asks for it, or to the main
     * looper when that thread has none. Later posts from any thread run on that looper.
     */
    private static Handler getHandler() {
        if (sHandler == null) {
            Looper looper = Looper.myLooper();
            sHandler = new Handler(looper != null ? looper : Looper.getMainLooper());
        }
        return sHandler;
    }

    /**
     * An empty id, a pending duplicate id or a negative delay each return without posting.
     * Otherwise the id is recorded before posting, so a second call with the same id is rejected
     * until run releases it. A task whose config is missing gets an empty id and is therefore
     * never posted.
     */
    public static void postTask(String taskUniqId, TimerScheduleTask task, long delay) {
        if (TextUtils.isEmpty(taskUniqId)) {
            return;
        }

        // mCancelIfExist is a final true, so this check depends only on whether the id is already
        // pending.
        if (sTimerSet.contains(taskUniqId) && task.mCancelIfExist) {
            return;
        }

        if (delay < 0) {
            return;
        }

        sTimerSet.add(taskUniqId);
        getHandler().postDelayed(task, delay);
    }

    /**
     * Releasing the id lets a later postTask with the same id be accepted; it does not remove a
     * Runnable already posted to the handler.
     */
    public static void removeTask(String taskUniqId) {
        if (TextUtils.isEmpty(taskUniqId)) {
            return;
        }
        sTimerSet.remove(taskUniqId);
    }

    static TimerScheduleTask buildTimerScheduleTask(JSONObject json, Task task) {
        return new TimerScheduleTask(json, task);
    }

    /**
     * Decorator that puts time windows, a random delay and a page requirement in front of the
     * wrapped task; it is also the Runnable posted to the handler.
     */
    static class TimerScheduleTask extends DecoratorTask implements Runnable {

        private final boolean mCancelIfExist = true;
        private final String mId;
        private final List<TimeScope> timeScopes = new ArrayList<>();
        private final int randomTime;
        private final long maxInterval;
        private String[] pageNames;
        private String[] pageUrls;

        static {
            Dog.watch(384, "com.taobao.android:velsaro_sdk");
        }

        public TimerScheduleTask(JSONObject json, Task task) {
            super(task.mConfig, task.mTriggerEvent, task);
            JSONArray scopes = json.getJSONArray("timeScopes");
            // The id is the config name and keys sTimerSet, so tasks sharing a config name are
            // de-duplicated against each other.
            mId = (task == null || task.mConfig == null) ? "" : task.mConfig.getConfigName();

            if (scopes != null) {
                for (JSONObject scope : (Iterable<JSONObject>) (Iterable) scopes) {
                    timeScopes.add(new TimeScope(scope));
                }
            }
            // A negative randomTime is clamped to 0, which turns off jitter in start. maxInterval
            // is how far ahead of a window's start the task may still be scheduled, and a missing
            // key gives 0.
            this.randomTime = Math.max(0, json.getIntValue("randomTime"));
            this.maxInterval = json.getLongValue("maxInterval");
            JSONObject requirePageInfo = json.getJSONObject("requirePageInfo");

            // Without requirePageInfo both page arrays stay null.
            if (requirePageInfo != null) {
                this.pageNames = Utils.jsonToArray(requirePageInfo.getJSONArray("pageNames"), new String[]{});
                this.pageUrls = Utils.jsonToArray(requirePageInfo.getJSONArray("pageUrls"), new String[]{});
            }
            // Sorting by ascending startTime lets start take the earliest qualifying window and
            // stop there.
            Collections.sort(timeScopes, new Comparator<TimeScope>() {
                @Override
                public int compare(TimeScope lhs, TimeScope rhs) {
                    return lhs.startTime - rhs.startTime < 0 ? -1 : 1;
                }
            });
        }

        @Override
        public void run() {
            // On a failed page check the wrapped task is skipped, but the id is still released so
            // the task can be scheduled again.
            if (!checkPage()) {
                removeTask(mId);
                return;
            }

            // The delayed path calls the wrapped task's run directly, unlike the in-window path in
            // start, which goes through the superclass start.
            if (getTask() != null) {
                getTask().run();
            }
            // The id is released after each run, whether or not the page check passed.
            removeTask(mId);
        }

        private boolean checkPage() {
            return ActivityMonitor.checkInPageAndURL(pageNames, pageUrls);
        }

        @Override
        public void start() {
            // Window bounds and the post delay are compared and computed in milliseconds against
            // this SDK time.
            long curTime = SDKUtils.getCorrectionTimeMillis();
            for (TimeScope scope : timeScopes) {
                // Example: curTime 1000, maxInterval 500 and window 1300 to 2000 give 1500 >= 1300
                // and 1000 < 2000, so the diff is 300; with randomTime 100 the post delay is 300
                // to 399.
                long timeDeltaToStart = scope.checkInAndGetDiff(curTime, maxInterval);
                if (timeDeltaToStart > 0) {
                    long targetTime = timeDeltaToStart;
                    if (randomTime > 0) {
                        targetTime += new Random().nextInt(randomTime);
                    }
                    // Only the first qualifying window is used. Windows returning -1 are skipped,
                    // and if every window returns -1 nothing is started or posted.
                    postTask(mId, this, targetTime);
                    break;
                } else if (timeDeltaToStart == 0) {
                    //time in the scope
                    super.start();
                    break;
                }
            }
        }

        /**
         * Half-open interval from startTime up to but not including endTime, read from JSON;
         * missing keys give 0.
         */
        private static class TimeScope {
            public final long startTime, endTime;

            static {
                Dog.watch(384, "com.taobao.android:velsaro_sdk");
            }

            public TimeScope(JSONObject json) {
                startTime = json.getLongValue("startTime");
                endTime = json.getLongValue("endTime");
            }

            /**
             * 检测当前时间是否在合法范围，是则计算出现在到start的时间，否则返回-1
             */
            public long checkInAndGetDiff(long currentTime, long maxInterval) {
                // Returns -1 when the window has ended or starts more than maxInterval after
                // currentTime. It returns 0 when currentTime is at or past the start but before
                // the end, and otherwise the milliseconds left until the start.
                if (currentTime + maxInterval >= startTime
                    && currentTime < endTime) {
                    return Math.max(0, startTime - currentTime);
                } else {
                    return -1;
                }
            }
        }

    }
}
