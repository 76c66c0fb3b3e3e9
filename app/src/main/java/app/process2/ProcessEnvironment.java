/*
 * Supplies process details for PREnvironmentService: the application from AppContextHolder, a
 * cached process name and a numeric process index. getProcessName tries ActivityThread through
 * reflection first. If that fails, it scans the running app processes for the current pid and
 * caches whatever it finds in a static field. getTopActivity and defaultPlatform always return
 * null.
 */
package app.process2;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.wireless.adapter.ActivityManagerAdapter;
import com.taobao.process.interaction.api.PREnvironmentService;

import appcontext.AppContextHolder;
import process.ProcessHelper;
import processutil.ReflectUtil;

import java.lang.ref.WeakReference;
import java.util.List;

public final class ProcessEnvironment implements PREnvironmentService {

    public static String processName;

    @Override
    public Application getApplicationContext() {
        return AppContextHolder.application;
    }

    @Override
    public String getProcessName() {
        try {
            // A non-empty cached name is returned at once; an empty string is treated like null
            // and triggers a fresh lookup.
            if (null != processName) {
                if (processName.length() > 0) {
                    return processName;
                }
            }
            try {
                // If any reflective step throws, the error is logged and the pid scan below takes
                // over.
                Class<?> clazz = Class.forName("android.app.ActivityThread");
                Object object = ReflectUtil.invokeMethod(null, clazz, "currentActivityThread");
                Class<?> cls = object.getClass();
                String name = (String) ReflectUtil.invokeMethod(object, cls, "getProcessName");
                processName = name;
            } catch (Throwable throwable) {
                Log.e("", "getProcessName error!", throwable);
            }

            // The fallback runs when reflection left the name null or empty. If no running process
            // has this pid, the name stays as it was, possibly null.
            if (TextUtils.isEmpty(processName)) {
                Context context = AppContextHolder.application;
                if (context == null) {
                    return null;
                }
                int pid = Process.myPid();
                ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                List<ActivityManager.RunningAppProcessInfo> mRunningProcess = ActivityManagerAdapter.getRunningAppProcesses(am);
                for (ActivityManager.RunningAppProcessInfo amProcess : mRunningProcess) {
                    if (amProcess.pid == pid) {
                        processName = amProcess.processName;
                    }
                }
            }
        } catch (Exception e) {
            Log.e("", "getProcessName error", e);
        }
        return processName;
    }

    @Override
    public int getLpid() {

        try {
            // The main process always reports index 0; any other process finds its own name by
            // pid.
            if (ProcessHelper.isMainProcess()) {
                return 0;
            }
            int pid = Process.myPid();
            //noinspection ConstantConditions
            ActivityManager am = (ActivityManager) AppContextHolder.application.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> list = ActivityManagerAdapter.getRunningAppProcesses(am);
            for (ActivityManager.RunningAppProcessInfo item : list) {
                if (item.pid == pid) {
                    String strProcessName = item.processName;
                    // A name ending in "3" yields 3. A non-digit last character throws
                    // NumberFormatException, which the catch turns into 0, the same result as a
                    // missing entry.
                    if (!TextUtils.isEmpty(strProcessName)) {
                        // The last character of the process name is the process index
                        return Integer.valueOf(strProcessName.substring(strProcessName.length() - 1));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public WeakReference<Activity> getTopActivity() {
        return null;
    }

    @Override
    public String defaultPlatform() {
        return null;
    }
}
