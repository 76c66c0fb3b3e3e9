/*
 * Collects process state for ANR handling: whether the app is in the background, the top visible
 * Activity, the system's ANR record for this process, and the process's cgroup text.
 * getWindowViewList chooses by API level where window views come from, using WindowInspector on
 * API 29 and above and reflection on private window manager fields below that. Each reflected
 * Class and Field is cached in a static field with a paired "has found" flag, so a failed lookup
 * runs once and then keeps returning null. isSilentApp reads /proc/self/cgroup through ACFileUtils
 * and falls back to the window-view check when neither cgroup controller is listed.
 */
package com.alibaba.android.dingtalk.landanor.base.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inspector.WindowInspector;

import com.alibaba.android.dingtalk.landanor.base.log.ACLog;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ACAppUtil {
    /**
     * These are the keys of the map that getANRSystemInfo returns.
     */
    public static final String TAG = "tag";
    public static final String SHORT_MSG = "shortMsg";
    public static final String LONG_MSG = "longMsg";
    public static final String STACK_TRACE = "stackTrace";
    public static final String PROCESS_NAME = "processName";

    // cpuset
    private static final String CGROUP_CPU_SET_BACKGROUND = "cpuset:/background";
    private static final String CGROUP_CPU_SET_KEY = "cpuset";
    // schedtune
    private static final String CGROUP_SCHED_TUNE_BACKGROUND = "schedtune:/background";
    private static final String CGROUP_SCHED_TUNE_KEY = "schedtune";
    // path
    private static final String CGROUP_PATH = "/proc/self/cgroup";
    public static final String GLOBAL_FIELD_NAME = "mGlobal";
    public static final String VIEWS_FIELD_NAME = "mViews";

    /**
     * Captured once at class load, and compared with the pid and uid of each
     * ProcessErrorStateInfo.
     */
    private static final int PID = android.os.Process.myPid();
    private final static int UID = android.os.Process.myUid();

    /**
     * Each boolean records that its lookup has already run, so a null left by a failed lookup is
     * returned without calling Class.forName or getDeclaredField again.
     */
    private static boolean sHasFindWindowManagerImplClass = false;
    private static Class sWindowManagerImplClass = null;
    private static boolean sHasFindWindowManagerGlobalClass = false;
    private static Class sWindowManagerGlobalClass = null;
    private static boolean sHasFindGlobalField = false;
    private static Field sGlobalField = null;
    private static boolean sHasFindViewList = false;
    private static Field sViewListField = null;
    private static boolean sHasFindViewArray = false;
    private static Field sViewArrayField = null;
    private static boolean sHasFindViewArrayV14 = false;
    private static Field sViewArrayFieldV14 = null;

    /**
     * A missing context or any Throwable, including one from reflection, gives false, meaning not
     * in the background.
     */
    public static boolean isAppBackgroundCompat() {
        try {
            Context ctx = ACUtils.getApplicationContext();
            if (ctx == null) return false;
            List windowViews = getWindowViewList(ctx);
            return isAppBackgroundCompat(windowViews);
        } catch (Throwable t) {
            ACLog.e(t.getLocalizedMessage(), t);
        }
        return false;
    }

    public static Activity getForegroundTopActivityCompat() {
        Context ctx = ACUtils.getApplicationContext();
        if (ctx == null) return null;
        List windowViews = getWindowViewList(ctx);
        return getForegroundTopActivityCompat(windowViews);
    }

    /**
     * Returns null for a null context, for API levels below 14, when a reflective step finds
     * nothing, or after a Throwable. The isAppBackgroundCompat overload treats null as not in the
     * background.
     */
    @SuppressWarnings("unchecked")
    public static List getWindowViewList(Context ctx) {
        if (ctx == null) return null;

        List list = null;
        try {
            // Levels are checked from newest to oldest, so each device takes the highest path it
            // supports.
            if (isCompatibleApiLevel(Build.VERSION_CODES.Q)) {// api 29 android q+
                list = getWindowViewsV29();
            } else if (isCompatibleApiLevel(Build.VERSION_CODES.KITKAT)) {// API 19 4.4+
                list = getWindowViewsV19(ctx);
            } else if (isCompatibleApiLevel(Build.VERSION_CODES.JELLY_BEAN_MR1)) {// API 17 4.2+
                list = getWindowViewsV17(ctx);
            } else if (isCompatibleApiLevel(Build.VERSION_CODES.ICE_CREAM_SANDWICH)) {// API 14 4.0+
                list = getWindowViewsV14(ctx);
            }

        } catch (Throwable t) {
            ACLog.e(t.getLocalizedMessage(), t);
        }

        return list;
    }

    private static List getWindowViewsV29() {
        List<View> views = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            views = WindowInspector.getGlobalWindowViews();
        }
        return views;
    }

    private static List<View> getWindowViewsV19(Context ctx) {
        WindowManager windowManager = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return null;
        }
        // Reads WindowManagerImpl.mGlobal from the WindowManager instance. If the class or the
        // field is missing, the Field is null and getProperty returns null.
        Object global = getProperty(windowManager, getGlobalField());
        if (global == null) {
            return null;
        }
        List<View> viewList = null;
        Object viewListObj = getProperty(global, getViewListField());
        // On this path mViews must be a List; any other type leaves the result null.
        if (viewListObj instanceof List) {
            viewList = (List<View>) viewListObj;
        }

        return viewList;
    }

    private static List getWindowViewsV17(Context ctx) {
        WindowManager windowManager = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return null;
        }
        Object global = getProperty(windowManager, getGlobalField());
        if (global == null) {
            return null;
        }
        List list = null;
        // On this path mViews is expected to be an array. Arrays.asList wraps it as a fixed-size
        // list backed by that array.
        Object viewArrayObj = getProperty(global, getViewArrayField());
        if (viewArrayObj != null) {
            if (viewArrayObj.getClass().isArray()) {
                final Object[] viewArray = (Object[]) viewArrayObj;
                list = Arrays.asList(viewArray);
            }
        }
        return list;
    }

    private static List getWindowViewsV14(Context ctx) {
        WindowManager windowManager = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return null;
        }
        List list = null;
        // Below API 17, mViews is read straight off the WindowManager through WindowManagerImpl's
        // field, with no global object in between.
        Object viewArrayObj = getProperty(windowManager, getViewArrayFieldV14());
        if (viewArrayObj != null) {
            if (viewArrayObj.getClass().isArray()) {
                final Object[] viewArray = (Object[]) viewArrayObj;
                list = Arrays.asList(viewArray);
            }
        }
        return list;
    }

    public static boolean isAppBackgroundCompat(List windowViews) {
        // Null means the views are unknown and gives false, while an empty list means no windows
        // and gives true. Otherwise only View items count: for example, a list holding a non-View
        // and one hidden View gives true.
        if (windowViews == null) return false;
        if (windowViews.isEmpty()) return true;

        final Iterator<Object> it = windowViews.iterator();
        while (it.hasNext()) {
            final Object o = it.next();
            if (!(o instanceof View)) {
                continue;
            }
            final View view = (View) o;
            if (view.isShown()) {
                return false;// found shown view
            }
        }

        return true;// no shown view
    }

    public static Activity getForegroundTopActivityCompat(List windowViews) {
        if (windowViews == null) return null;
        if (windowViews.isEmpty()) return null;

        // The scan runs from the last element back, so a later window in the list is chosen before
        // an earlier one.
        for (int i = windowViews.size() - 1; i >= 0; i--) {
            final Object o = windowViews.get(i);
            if (!(o instanceof View)) {
                continue;
            }
            final View v = (View) o;
            if (v.isShown()) {
                // Only windows that contain an android.R.id.content view lead to an Activity,
                // found by unwrapping that view's context.
                final View decorView = v.findViewById(android.R.id.content);
                if (decorView != null) {
                    final Activity act = extractActivity(decorView.getContext());
                    // Finishing or destroyed activities are skipped, and the scan goes on to
                    // earlier windows.
                    if (act != null && !act.isFinishing() && !act.isDestroyed()) {
                        return act;// top shown activity
                    }
                }
            }
        }

        // no top shown activity
        return null;
    }

    /**
     * Unwraps ContextWrapper base contexts recursively until it reaches an Activity. Null or any
     * other context gives null, because isInstance is false for null.
     */
    public static Activity extractActivity(final Context context) {
        if (Activity.class.isInstance(context)) {
            return (Activity) context;
        } else if (ContextWrapper.class.isInstance(context)) {
            return extractActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    public static boolean isCompatibleApiLevel(int version) {
        return Build.VERSION.SDK_INT >= version;
    }

    private static Class getWindowManagerImplClass() {
        if (sWindowManagerImplClass == null && !sHasFindWindowManagerImplClass) {
            try {
                sWindowManagerImplClass = Class.forName("android.view.WindowManagerImpl");
            } catch (ClassNotFoundException e) {
                ACLog.e(e.getLocalizedMessage(), e);
            }
            sHasFindWindowManagerImplClass = true;
        }
        return sWindowManagerImplClass;
    }

    private static Class getWindowManagerGlobalClass() {
        if (sWindowManagerGlobalClass == null && !sHasFindWindowManagerGlobalClass) {
            try {
                sWindowManagerGlobalClass = Class.forName("android.view.WindowManagerGlobal");
            } catch (ClassNotFoundException e) {
                ACLog.e(e.getLocalizedMessage(), e);
            }
            sHasFindWindowManagerGlobalClass = true;
        }
        return sWindowManagerGlobalClass;
    }

    /**
     * Returns null when WindowManagerImpl cannot be loaded; the field's own flag is set only after
     * getDeclaredField has been tried.
     */
    private static Field getGlobalField() {
        Class wmImplClass = getWindowManagerImplClass();
        if (wmImplClass == null) return null;
        if (sGlobalField == null && !sHasFindGlobalField) {
            try {
                sGlobalField = wmImplClass.getDeclaredField(GLOBAL_FIELD_NAME);
            } catch (NoSuchFieldException e) {
                ACLog.e(e.getLocalizedMessage(), e);
            }
            sHasFindGlobalField = true;
        }
        return sGlobalField;
    }

    private static Field getViewListField() {
        Class wmGlobalClass = getWindowManagerGlobalClass();
        if (wmGlobalClass == null) return null;
        if (sViewListField == null && !sHasFindViewList) {
            try {
                sViewListField = wmGlobalClass.getDeclaredField(VIEWS_FIELD_NAME);
            } catch (NoSuchFieldException e) {
                ACLog.e(e.getLocalizedMessage(), e);
            }
            sHasFindViewList = true;
        }
        return sViewListField;
    }

    /**
     * Looks up the same field name as getViewListField but caches it separately, so the list path
     * and the array path keep their own results.
     */
    private static Field getViewArrayField() {
        Class wmGlobalClass = getWindowManagerGlobalClass();
        if (wmGlobalClass == null) return null;
        if (sViewArrayField == null && !sHasFindViewArray) {
            try {
                sViewArrayField = wmGlobalClass.getDeclaredField(VIEWS_FIELD_NAME);
            } catch (NoSuchFieldException e) {
                ACLog.e(e.getLocalizedMessage(), e);
            }
            sHasFindViewArray = true;
        }
        return sViewArrayField;
    }

    private static Field getViewArrayFieldV14() {
        Class wmImplClass = getWindowManagerImplClass();
        if (wmImplClass == null) return null;
        if (sViewArrayFieldV14 == null && !sHasFindViewArrayV14) {
            try {
                sViewArrayFieldV14 = wmImplClass.getDeclaredField(VIEWS_FIELD_NAME);
            } catch (NoSuchFieldException e) {
                ACLog.e(e.getLocalizedMessage(), e);
            }
            sHasFindViewArrayV14 = true;
        }
        return sViewArrayFieldV14;
    }

    /**
     * setAccessible is needed because these fields are private. Access errors are logged and give
     * null; other exceptions from field.get propagate to the catch in getWindowViewList.
     */
    private static Object getProperty(Object target, Field field) {
        if (field == null) return null;

        try {
            field.setAccessible(true);
            return field.get(target);
        } catch (IllegalAccessException | SecurityException e) {
            ACLog.e(e.getLocalizedMessage(), e);
        }

        return null;
    }

    /**
     * Returns this process's NOT_RESPONDING record as a map under the keys above. It returns an
     * empty map when there is no context, no ActivityManager or no list, or when no entry matches.
     */
    public static Map<String, Object> getANRSystemInfo() {
        if (ACUtils.isTest()) {
            ACLog.t("[getANRSystemInfo] start");
        }
        Context ctx = ACUtils.getApplicationContext();
        if (ctx == null) return Collections.emptyMap();

        ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            if (ACUtils.isTest()) {
                ACLog.t("[getANRSystemInfo] procList == null");
            }
            return Collections.emptyMap();
        }
        List<ActivityManager.ProcessErrorStateInfo> procList = null;
        try {
            // A Throwable from the system call is logged and leaves procList null, which gives the
            // empty map.
            procList = am.getProcessesInErrorState();
        } catch (Throwable e) {
            ACLog.e(e.getLocalizedMessage(), e);
        }

        if (procList == null) {
            return Collections.emptyMap();
        }

        for (ActivityManager.ProcessErrorStateInfo info : procList) {
            if (info == null) continue;
            // An ANR record from another uid is skipped, with a log line in test builds.
            if (info.uid != UID && info.condition == ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING) {
                if (ACUtils.isTest()) {
                    ACLog.t("[getANRSystemInfo] maybe received other apps ANR signal");
                }
                continue;// other app anr
            }
            // Only an entry with this pid and the NOT_RESPONDING condition gets past this check;
            // the first such entry is returned.
            if (info.pid != PID || info.condition != ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING)
                continue;// not anr
            if (ACUtils.isTest()) {
                ACLog.t("[getANRSystemInfo] found anr error");
            }
            Map<String, Object> map = new HashMap<>();
            map.put(TAG, info.tag);
            map.put(SHORT_MSG, info.shortMsg);
            map.put(LONG_MSG, info.longMsg);
            map.put(STACK_TRACE, info.stackTrace);
            map.put(PROCESS_NAME, info.processName);
            return map;
        }
        return Collections.emptyMap();
    }

    public static boolean isSilentApp() {
        return isSilentApp(readCgroup());
    }

    public static boolean isSilentApp(String cgroupString) {
        // Null or empty cgroup text counts as silent.
        if (TextUtils.isEmpty(cgroupString)) return true;

        // 如果包含 cpuset 或者 schedtune
        if (cgroupString.contains(CGROUP_CPU_SET_KEY) ||
                cgroupString.contains(CGROUP_SCHED_TUNE_KEY)) {
            // When either controller is listed, only the background groups decide. For example,
            // "cpuset:/background" gives true and "cpuset:/foreground" gives false.
            return cgroupString.contains(CGROUP_CPU_SET_BACKGROUND) ||
                    cgroupString.contains(CGROUP_SCHED_TUNE_BACKGROUND);
        }

        // 如果都不包含
        return isAppBackgroundCompat();
    }

    public static String readCgroup() {
        final File cgroup = new File(CGROUP_PATH);
        // readFile adds "\n" after each line and returns an empty string when the read fails,
        // which isSilentApp treats as silent.
        return ACFileUtils.readFile(cgroup);
    }
}
