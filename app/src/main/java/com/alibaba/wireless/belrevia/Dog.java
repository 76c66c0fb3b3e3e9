/*
 * Reports registered package names in batches through a remote log, at most once per package per
 * process. Callers register names by slot id with watch, then attach. After a delay, attach picks
 * a random start cursor, installs valves and hooks activity and APM events. Each hook queues a
 * push. A push reads the enable flag, scans a window of slots from the shared cursor and logs the
 * unsent names as one comma-joined line.
 */
package com.alibaba.wireless.belrevia;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.wireless.belrevia.valve.BackupGroupValve;
import com.alibaba.wireless.belrevia.valve.DisableValve;
import com.alibaba.wireless.belrevia.valve.EnableValve;
import com.alibaba.wireless.belrevia.valve.IDogEnable;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.valve.IGroup;
import com.alibaba.wireless.valve.Valve;
import com.taobao.application.common.Apm;
import com.taobao.application.common.ApmManager;

import java.util.Random;

/**
 * Collects watched package names and reports them in batches through a remote log.
 */
public class Dog {

    /**
     * Slot count for registered packages, so watch only accepts ids 0 to 599.
     */
    private static final int PACKAGE_LIST_MAX_SIZE = 600;
    private static final int DEFAULT_PUSH_GROUP_SIZE = 64;

    /**
     * A value of -1 means the delayed attach task has not run yet. After that it is the shared
     * scan position that every push advances.
     */
    private static int sUploadAutoCursor = -1;
    private static PackageInfo[] sUploadPackageList = new PackageInfo[PACKAGE_LIST_MAX_SIZE];

    /**
     * Refreshed on each push from the valve group. If the group is missing or of another type, the
     * previous value stays.
     */
    public static volatile boolean PUSH_ENABLE = false;

    public static RemoteLog DEFAULT_LOG = new DefaultRemoteLog();

    /**
     * 包依赖控制
     *
     * @param id
     * @param packageName
     */
    static public void watch(int id, String packageName) {
        // The first name registered for an id wins. Repeated ids and out-of-range ids are ignored.
        if (id < sUploadPackageList.length && id >= 0 && sUploadPackageList[id] == null) {
            sUploadPackageList[id] = new PackageInfo(id, packageName);
        }
    }

    /**
     * 挂载
     *
     * @param application
     */
    static public void attach(Application application, RemoteLog log) {
        // A null log keeps the current DEFAULT_LOG.
        if (log != null) {
            DEFAULT_LOG = log;
        }
        attach(application);
    }

    /**
     * 挂载
     *
     * @param application
     */
    static public void attach(Application application) {
        Handler_.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Repeated attach calls each post a task, but only the first task to run installs
                // valves and callbacks.
                if (sUploadAutoCursor >= 0) { // 已经被挂在或者被触发过了
                    return;
                }
                // The random start changes which slots a session reports first.
                sUploadAutoCursor = new Random().nextInt(sUploadPackageList.length);
                setPushAction(application);
            }
        }, 3600);
    }

    static private void setPushAction(final Application application) {
        Valve.put(new BackupGroupValve());
        Valve.put(new DisableValve());
        Valve.put(new EnableValve());
        // Created, started, stopped and destroyed activities each queue a 64-slot push.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                push();
            }

            @Override
            public void onActivityStarted(Activity activity) {
                push();
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                push();
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                push();
            }
        });
        ApmManager.addApmEventListener(new Apm.OnApmEventListener() {
            @Override
            public void onEvent(int event) {
                // This event queues a wider 300-slot push.
                if (event == 50) {
                    enqueuePushTask(300);
                }
            }
        });
    }

    static private void push() {
        enqueuePushTask(DEFAULT_PUSH_GROUP_SIZE);
    }

    static private void enqueuePushTask(final int size) {
        Handler_.getInstance(false).post(new Runnable() {
            @Override
            public void run() {
                push(size);
            }
        });
    }

    static private void push(int size) {
        IGroup group = Valve.get("AB_", "336");
        if (group != null && group instanceof IDogEnable) {
            PUSH_ENABLE = ((IDogEnable) group).enable();
        }
        // This version name forces pushing on whatever the valve says.
        if ("99.9.9.8".equals(AppUtil.getVersionName())) {
            PUSH_ENABLE = true;
        }
        if (!PUSH_ENABLE) {
            return;
        }
        StringBuilder stringBuilder = new StringBuilder();
        // The loop counts slots, not packages, so empty or already-sent slots still use up
        // iterations.
        for (int i = 0; i < size; ++i) {
            // 防溢出
            PackageInfo info = sUploadPackageList[sUploadAutoCursor = sUploadAutoCursor % (sUploadPackageList.length - 1)];
            if (info != null && !info.upload) {
                stringBuilder.append(String.format(",%s", info.packageName));
                // Marking the entry and clearing its name keeps a package from being sent twice.
                info.upload = true;
                info.packageName = null;
            }

            ++sUploadAutoCursor;
        }

        // The builder is empty when the scanned window held no unsent package.
        if (TextUtils.isEmpty(stringBuilder)) { // 已经全部上传了
            return;
        }
        // Removes the leading comma, so ",a,b" becomes "a,b".
        String report = stringBuilder.toString().replaceFirst(",", "");
        log(DEFAULT_LOG, report);
    }

    private static void log(RemoteLog log, String report) {
        if (log == null) return;
        log.log(report);
    }
}
