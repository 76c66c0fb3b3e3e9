/*
 * Samples heap use and runtime GC counters to report memory telemetry, and can free in-process
 * caches when the heap runs high. start reads a Conf from shared preferences, which a remote
 * config listener rewrites for later launches. Depending on its flags, start then runs LeakEase,
 * schedules a repeating MemoryAction, and reports GC counts at launch and per page through
 * PageGcAction. MemoryAction reports heap and PSS figures and may trigger an hprof dump. At most
 * once per process it also clears caches and sends onTrimMemory to the main thread's callbacks
 * through TrimMemoryAction, and every report passes through reportEvent.
 */
package com.alibaba.wireless.launcher.biz;

import home.viewcache.ViewCache2;

import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Debug;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.ali.alihadeviceevaluator.e;
import com.alibaba.wireless.container.lifecycle.ActivityLifecycleManager;
import com.alibaba.wireless.roc.util.CombineDependUtil;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ArchConfig;
import com.taobao.application.common.IPageListener;
import com.taobao.application.common.impl.ApmImpl;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import logging.GlobalFlags;
import logging.TaskExecutor;
import app.textcache.TextCacheManager;
import app.telmelin.TelmeLin;
import imageloader.ImageLoader2;

@SuppressWarnings("JavadocReference")
public class MemoryInfoReporter {

    /**
     * Lets only the first call to start go on, even from several threads; it is set before the
     * null check, so a first call with a null app still uses it up.
     */
    private static final AtomicBoolean hasStarted = new AtomicBoolean();

    private static final String TAG = "MemoryInfoReporter";
    private static final String SWITCH_NAME = "performance_memory_config";
    private static final String SP_NAME = "performance_memory_config_sh_sp";
    private static final String KEY_ENABLE_FORCE_TRIM_MEMORY = "enable_force_trim_memory";
    private static final String KEY_FORCE_TRIM_THRESHOLD = "force_trim_threshold";
    private static final String KEY_ENABLE_MEMORY_MONITOR = "enable_memory_monitor";
    private static final String KEY_ENABLE_GC_COUNT = "enable_gc_count";
    private static final String KEY_CHECK_INTERVAL = "check_interval";
    private static final String KEY_ENABLE_UPLOAD_HPROF = "enable_upload_hprof";
    private static final String KEY_UPLOAD_AS_TLOG = "upload_as_tlog";
    private static final String KEY_CROP_HPROF = "crop_hprof";
    private static final String KEY_ZIP_HPROF = "zip_hprof";
    private static final String KEY_DUMP_HPROF_THRESHOLD = "dump_hprof_threshold";
    private static final String KEY_DUMP_HPROF_INTERVAL = "dump_hprof_interval";
    private static final String KEY_ENABLE_LEAK_EASE = "enable_leak_ease";
    private static final String KEY_REMOVE_CHILDREN = "remove_children";

    private MemoryInfoReporter() {
    }

    @SuppressWarnings("ConstantConditions")
    public static void start(final Application app) {
        if (hasStarted.getAndSet(true)) {
            return;
        }
        if (app == null) {
            return;
        }

        // The Conf holds values saved by an earlier config update, so an update that arrives
        // during this launch only takes effect on a later start.
        final Conf conf = getSwitch(app);

        if (conf.enableLeakEase) {
            LeakEase.start(app, conf.removeChildren);
        }

        if (conf.shouldCheckMemoryUsageRegularly()) {
            // The launch time is read on the main thread and the first MemoryAction run is handed
            // to TaskExecutor; every later run is posted by MemoryAction itself to the Handler_
            // handler passed here.
            new Handler(Looper.getMainLooper()).post(new SafeRunnable() {
                @Override
                public void action() {
                    final long launchTime = TelmeLin.getInstance().getStartTime();
                    TaskExecutor.execute(new SafeRunnable() {
                        @Override
                        public void action() {
                            new MemoryAction(Handler_.getHandler(false), launchTime, conf, app).run();
                        }
                    });
                }
            });
        }

        // The launch report carries the raw counters since process start, tagged with the page
        // name "__launch__", so it uses the same event name as the per-page deltas.
        if (conf.enableGcCount) {
            asyncInvoke(new SafeRunnable() {
                @Override
                public void action() {
                    Map<String, String> args = new HashMap<>();
                    args.put("page", "__launch__");
                    args.put("count", String.valueOf(getGcCount()));
                    args.put("blocking_count", String.valueOf(getBlockingGcCount()));
                    reportEvent("performance_gc_stage", args);
                }
            });

            // Registered once per process, because start gets past the guard only once.
            ApmImpl.instance().addPageListener(new PageGcAction());
        }
    }

    /**
     * Any Throwable from action is swallowed, so a failing task never reaches the executor or
     * looper; for MemoryAction a throw before its postDelayed call also ends the repeat.
     */
    public abstract static class SafeRunnable implements Runnable {
        @Override
        public void run() {
            try {
                action();
            } catch (Throwable ignore) {
            }
        }

        public abstract void action();
    }

    /**
     * Pairs a page enter (status 0) with a destroy (status 3) of the same page name and reports
     * how many GCs and blocking GCs happened in between; every other status is ignored.
     */
    public static class PageGcAction implements IPageListener {
        /**
         * -1 means no page enter is recorded, which the destroy branch checks before it computes
         * deltas.
         */
        private int lastGcCount = -1;
        private int lastBlockingGcCount = -1;
        private String lastPageName;

        private PageGcAction() {
        }

        @Override
        public void onPageChanged(final String pageName, final int status, final long timeStamp) {
            if (pageName == null || (status != 0 && status != 3)) {
                return;
            }
            asyncInvoke(new SafeRunnable() {
                @Override
                public void action() {
                    if (status == 3/*on page destroy*/) {
                        final int gcCountOnPageEnter = lastGcCount;
                        final int blockingGcCountOnPageEnter = lastBlockingGcCount;
                        // Skips the report when no enter was recorded or another page was entered
                        // since; for example, enter A, enter B, destroy A leaves lastPageName as
                        // B, so nothing is reported and B's baseline is kept.
                        if (gcCountOnPageEnter < 0 || blockingGcCountOnPageEnter < 0 || !TextUtils.equals(lastPageName, pageName)) {
                            return;
                        }
                        final int currGcCount = getGcCount();
                        final int currBlockingGcCount = getBlockingGcCount();
                        final int deltaGcCount = currGcCount - gcCountOnPageEnter;
                        final int deltaBlockingGcCount = currBlockingGcCount - blockingGcCountOnPageEnter;
                        // Negative deltas are dropped, for example when a counter read falls back
                        // to 0 while the stored baseline was positive.
                        if (deltaGcCount >= 0 && deltaBlockingGcCount >= 0) {
                            Map<String, String> args = new HashMap<>();
                            args.put("page", pageName);
                            args.put("count", String.valueOf(deltaGcCount));
                            args.put("blocking_count", String.valueOf(deltaBlockingGcCount));
                            reportEvent("performance_gc_stage", args);
                        }
                        // Clearing the baseline makes each recorded enter produce at most one
                        // report.
                        lastPageName = null;
                        lastGcCount = lastBlockingGcCount = -1;
                    } else {/*page enter*/
                        lastPageName = pageName;
                        lastGcCount = getGcCount();
                        lastBlockingGcCount = getBlockingGcCount();
                    }
                }
            });
        }
    }

    /**
     * Android Runtime状态
     */
    private static int getGcCount() {
        // An empty or non-numeric stat string gives 0 instead of an exception.
        String gcCount = Debug.getRuntimeStat("art.gc.gc-count");
        if (!TextUtils.isEmpty(gcCount)) {
            try {
                return Integer.parseInt(gcCount);
            } catch (Throwable ignore) {
            }
        }
        return 0;
    }

    /**
     * Android Runtime状态
     */
    private static int getBlockingGcCount() {
        // Same parsing rule as getGcCount, applied to the blocking-GC counter.
        String gcCount = Debug.getRuntimeStat("art.gc.blocking-gc-count");
        if (!TextUtils.isEmpty(gcCount)) {
            try {
                return Integer.parseInt(gcCount);
            } catch (Throwable ignore) {
            }
        }
        return 0;
    }

    /**
     * Each run samples memory, acts on the thresholds in conf, and then posts itself again to the
     * same handler, so one instance drives the whole periodic check.
     */
    public static class MemoryAction extends SafeRunnable {
        private final Handler handler;
        private final long appStartTime;
        private final Conf conf;
        private final Application app;

        public MemoryAction(Handler handler, long appStartTime, Conf conf, Application app) {
            this.handler = handler;
            this.appStartTime = appStartTime;
            this.conf = conf;
            this.app = app;
        }

        @Override
        public void action() {
            final Runtime runtime = Runtime.getRuntime();
            final long max = runtime.maxMemory();
            final long used = runtime.totalMemory() - runtime.freeMemory();
            // Heap use as a whole percentage of the max heap; for example 192 MB used of a 256 MB
            // max gives 75.
            final int percent = (int) ((float) used / (float) max * 100);
            if (conf.enableMemoryMonitor) {
                Map<String, String> args = new HashMap<>();
                // Bytes are turned into MB here; Debug.getPss returns KB, so dividing by 1024 also
                // gives MB.
                args.put("used", String.valueOf(used / 1024 / 1024));
                args.put("percent", String.valueOf(percent));
                args.put("pss", String.valueOf(Debug.getPss() / 1024));
                args.put("background", String.valueOf(ActivityLifecycleManager.isBackground()));
                // Milliseconds since the launch time read on the main thread in start.
                args.put("duration", String.valueOf(System.currentTimeMillis() - appStartTime));
                reportEvent("performance_memory_stage", args);
            }
            // The threshold defaults to 70 percent; HprofHandler gets the whole conf, including
            // the crop, zip and interval settings.
            if (conf.enableUploadHprof && percent >= conf.dumpHprofThreshold) {
                HprofHandler.dumpAndUploadIfNeed(app, conf);
            }
            // needTrimMemory is checked last, so the one-time flag is used up only when trimming
            // is enabled and the heap is over its threshold.
            if (conf.enableForceTrimMemory && percent >= conf.forceTrimThreshold
                    && needTrimMemory.getAndSet(false)) {
                TrimMemoryAction.threadSafeTrim();
                // The main-thread part is built by reflection here and posted to the main looper;
                // when reflection fails this is null and only threadSafeTrim has run.
                final TrimMemoryAction mainThreadAction = createTrimMemoryAction();
                if (mainThreadAction != null) {
                    new Handler(Looper.getMainLooper()).post(mainThreadAction);
                }
            }
            // Reschedules this same instance; checkInterval is never below 60 seconds, as
            // loadSwitchFromSp enforces.
            handler.postDelayed(this, conf.checkInterval);
        }

        //策略：最多只执行一次，避免过度清理
        private static final AtomicBoolean needTrimMemory = new AtomicBoolean(true);
    }

    /**
     * Holds the ActivityThread instance and its collectComponentCallbacks method found by
     * createTrimMemoryAction; run calls that method with the argument count that matches the SDK
     * level used for the lookup.
     */
    public static class TrimMemoryAction implements Runnable {
        private final Object activityThread;
        private final Method collectComponentCallbacksMethod;

        public TrimMemoryAction(Object activityThread, Method collectComponentCallbacksMethod) {
            this.activityThread = activityThread;
            this.collectComponentCallbacksMethod = collectComponentCallbacksMethod;
        }

        /**
         * Clears the image cache, CombineDependUtil, the view cache and the text cache in that
         * order; all four share one try, so a failure logs and skips the remaining clears.
         */
        public static void threadSafeTrim() {
            try {
                //image cache
                ImageLoader2.getInstance().cacheBuilder.build().clear();

                CombineDependUtil.destroy();
                ViewCache2.getInstance().evictAll();
                TextCacheManager.instance.clear();
            } catch (Throwable error) {
                Log.e(TAG, "threadSafeTrim error", error);
            }
        }

        @Override
        public void run() {
            try {
                Object o;
                // From SDK 31 the method takes only a boolean; before that it also takes a
                // Configuration, passed here as null.
                if (android.os.Build.VERSION.SDK_INT >= 31) {
                    o = collectComponentCallbacksMethod.invoke(activityThread, true);
                } else {
                    o = collectComponentCallbacksMethod.invoke(activityThread, true, null);
                }
                // Each collected callback that implements ComponentCallbacks2 gets
                // TRIM_MEMORY_RUNNING_CRITICAL; objects of other types are skipped.
                if (o instanceof Collection) {
                    for (Object obj : (Collection)o) {
                        if (obj instanceof ComponentCallbacks2) {
                            ((ComponentCallbacks2)obj).onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL);
                        }
                    }
                }
            } catch (Throwable e) {
                Log.e(TAG, "failed to call onTrimMemory", e);
            }
        }
    }

    /**
     * 通过反射收集主线程的ComponentCallbacks
     */
    private static TrimMemoryAction createTrimMemoryAction() {
        try {
            // Looks up the current ActivityThread and its collectComponentCallbacks method through
            // reflection; any failure is logged and gives null.
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            Method currentActivityThreadMethod = activityThreadClass.getDeclaredMethod("currentActivityThread");
            currentActivityThreadMethod.setAccessible(true);
            //javac编译器，当使用invoke调用一个不定参数的方法时候编译器将参数封装在Object[]中，没有传递任何参数时候null会被认为是Object[]
            @SuppressWarnings("ConfusingArgumentToVarargsMethod") Object activityThread = currentActivityThreadMethod.invoke(
                null, null);
            Method collectComponentCallbacksMethod;
            // The parameter list chosen here must match the invoke call in TrimMemoryAction.run,
            // which branches on the same SDK level.
            if (android.os.Build.VERSION.SDK_INT >= 31) {
                collectComponentCallbacksMethod =
                    activityThreadClass.getDeclaredMethod("collectComponentCallbacks", boolean.class);
            } else {
                collectComponentCallbacksMethod = activityThreadClass.getDeclaredMethod(
                    "collectComponentCallbacks", boolean.class, Configuration.class);
            }
            collectComponentCallbacksMethod.setAccessible(true);
            return new TrimMemoryAction(activityThread, collectComponentCallbacksMethod);
        } catch (Throwable error) {
            Log.e(TAG, "failed to collect callbacks", error);
        }
        return null;
    }

    /**
     * Changes the caller's map by adding device_level from e.a() before the event is sent.
     */
    private static void reportEvent(String name, Map<String, String> args) {
        args.put("device_level", String.valueOf(e.a()));
        DataTrack.getInstance().customEvent(null, name, args);
    }

    /**
     * Settings read once at start by loadSwitchFromSp; the fields are package-private and are not
     * changed afterwards in the code shown.
     */
    public static class Conf {
        /*force trim memory*/
        boolean enableForceTrimMemory;
        int forceTrimThreshold;

        /*memory monitor*/
        boolean enableMemoryMonitor;

        boolean enableGcCount;

        long checkInterval;

        /*memory dump*/
        boolean enableUploadHprof;
        boolean uploadAsTlog;
        boolean cropHprof;
        boolean zipHprof;
        int dumpHprofThreshold;
        long dumpHprofInterval;

        boolean enableLeakEase;
        boolean removeChildren;

        /**
         * The periodic MemoryAction is needed only for these three features; GC counting and
         * LeakEase work without it.
         */
        public boolean shouldCheckMemoryUsageRegularly() {
            return enableMemoryMonitor || enableForceTrimMemory || enableUploadHprof;
        }
    }

    /**
     * Moves work off the main thread; when called from any other thread it runs inline on that
     * thread.
     */
    public static void asyncInvoke(Runnable runnable) {
        if (isUIThread()) {
            TaskExecutor.execute(runnable);
        } else {
            runnable.run();
        }
    }

    private static boolean isUIThread() {
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }

    private static Conf getSwitch(final Context context) {
        // The listener only writes shared preferences, so the Conf returned by this call does not
        // change while the process runs.
        OrangeConfig.getInstance().registerListener(new String[]{SWITCH_NAME}, new OConfigListener() {
            @Override
            public void onConfigUpdate(String groupName, Map<String, String> configMap) {
                try {
                    // Only updates for this config group are handled.
                    if (!SWITCH_NAME.equals(groupName)) {
                        return;
                    }
                    // Reads the full group again instead of using configMap; a null result becomes
                    // an empty map, so every key falls back to 0 or false.
                    Map<String, String> configs = OrangeConfig.getInstance().getConfigs(SWITCH_NAME);
                    if (configs == null) {
                        configs = new HashMap<>();
                    }

                    // Sample keys hold an integer given to ArchConfig.isInSampleBucket and are
                    // stored as that boolean, thresholds and intervals are stored as raw ints, and
                    // the other flags are true only for the exact string "true". A missing or bad
                    // number is stored as 0, so once an update runs the loader's defaults such as
                    // 80 or 70 are no longer used.
                    context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit()
                        .putBoolean(KEY_ENABLE_FORCE_TRIM_MEMORY,
                            ArchConfig.isInSampleBucket(parseInt(configs.get(KEY_ENABLE_FORCE_TRIM_MEMORY))))
                        .putInt(KEY_FORCE_TRIM_THRESHOLD, parseInt(configs.get(KEY_FORCE_TRIM_THRESHOLD)))
                        .putBoolean(KEY_ENABLE_MEMORY_MONITOR,
                            ArchConfig.isInSampleBucket(parseInt(configs.get(KEY_ENABLE_MEMORY_MONITOR))))
                        .putBoolean(KEY_ENABLE_GC_COUNT,
                            ArchConfig.isInSampleBucket(parseInt(configs.get(KEY_ENABLE_GC_COUNT))))
                        .putInt(KEY_CHECK_INTERVAL, parseInt(configs.get(KEY_CHECK_INTERVAL)))

                        .putBoolean(KEY_ENABLE_UPLOAD_HPROF,
                            ArchConfig.isInSampleBucket(parseInt(configs.get(KEY_ENABLE_UPLOAD_HPROF))))
                        .putBoolean(KEY_UPLOAD_AS_TLOG, "true".equals(configs.get(KEY_UPLOAD_AS_TLOG)))
                        .putBoolean(KEY_CROP_HPROF, "true".equals(configs.get(KEY_CROP_HPROF)))
                        .putBoolean(KEY_ZIP_HPROF, "true".equals(configs.get(KEY_ZIP_HPROF)))
                        .putInt(KEY_DUMP_HPROF_THRESHOLD, parseInt(configs.get(KEY_DUMP_HPROF_THRESHOLD)))
                        .putInt(KEY_DUMP_HPROF_INTERVAL, parseInt(configs.get(KEY_DUMP_HPROF_INTERVAL)))

                        .putBoolean(KEY_ENABLE_LEAK_EASE,
                            ArchConfig.isInSampleBucket(parseInt(configs.get(KEY_ENABLE_LEAK_EASE))))
                        .putBoolean(KEY_REMOVE_CHILDREN, "true".equals(configs.get(KEY_REMOVE_CHILDREN)))
                        .apply();
                } catch (Throwable ignore) {
                }
            }
        }, true);
        // Returns what is saved now; a callback fired by the registration writes with apply, which
        // may finish after this read.
        return loadSwitchFromSp(context);
    }

    /**
     * Null, empty or non-numeric input gives 0, which callers use as the value for a missing
     * config.
     */
    public static int parseInt(String s) {
        if (!TextUtils.isEmpty(s)) {
            try {
                return Integer.parseInt(s);
            } catch (Throwable ignore) {
            }
        }
        return 0;
    }

    private static Conf loadSwitchFromSp(final Context context) {
        final Conf conf = new Conf();
        SharedPreferences preferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        conf.enableForceTrimMemory = preferences.getBoolean(KEY_ENABLE_FORCE_TRIM_MEMORY, false);
        conf.forceTrimThreshold = preferences.getInt(KEY_FORCE_TRIM_THRESHOLD, 80);
        conf.enableMemoryMonitor = preferences.getBoolean(KEY_ENABLE_MEMORY_MONITOR, false);
        conf.enableGcCount = preferences.getBoolean(KEY_ENABLE_GC_COUNT, false);

        // Stored in seconds and turned into milliseconds with a floor of 60 seconds; a stored 30
        // becomes 30000 and is raised to 60000, and a stored 0 also becomes 60000.
        conf.checkInterval = preferences.getInt(KEY_CHECK_INTERVAL, 60) * 1000L;
        if (conf.checkInterval < 60 * 1000) {
            conf.checkInterval = 60 * 1000;
        }

        conf.enableUploadHprof = preferences.getBoolean(KEY_ENABLE_UPLOAD_HPROF, false);
        conf.uploadAsTlog = preferences.getBoolean(KEY_UPLOAD_AS_TLOG, false);
        conf.cropHprof = preferences.getBoolean(KEY_CROP_HPROF, false);
        conf.zipHprof = preferences.getBoolean(KEY_ZIP_HPROF, false);
        conf.dumpHprofThreshold = preferences.getInt(KEY_DUMP_HPROF_THRESHOLD, 70);
        // Seconds to milliseconds, raised below by the floor that follows.
        conf.dumpHprofInterval = preferences.getInt(KEY_DUMP_HPROF_INTERVAL, 60) * 1000L;

        conf.enableLeakEase = preferences.getBoolean(KEY_ENABLE_LEAK_EASE, false);
        conf.removeChildren = preferences.getBoolean(KEY_REMOVE_CHILDREN, false);

        // Debuggable builds may dump every 5 minutes and others only once a day; for example, the
        // default 60 becomes 60000 ms and is raised to 300000 in a debuggable build or 86400000
        // otherwise.
        if (GlobalFlags.isDebuggable()) {
            final long fiveMin = 5 * 60 * 1000;
            if (conf.dumpHprofInterval < fiveMin) {
                conf.dumpHprofInterval = fiveMin;
            }
        } else {
            final long oneDay = 24 * 60 * 60 * 1000;
            if (conf.dumpHprofInterval < oneDay) {
                conf.dumpHprofInterval = oneDay;
            }
        }
        return conf;
    }

}
