/*
 * Inspects the app's windows and its not-responding state. On Android Q and later, window views
 * come from WindowInspector. Before Q they come from WindowManagerGlobal.mViews, reached by
 * reflection through WindowManagerImpl.mGlobal. Each reflective class or field is looked up once
 * and cached in a static field with a done flag, so a failed lookup is not retried.
 * hasNoVisibleWindow and findTopActivity both work on that view list, and getProcessErrorStateMap
 * reads this process's entry from ActivityManager.
 */
package app.landanor.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.os.Handler;
import android.os.Process;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inspector.WindowInspector;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.dingtalk.landanor.base.log.ACLog;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class WindowUtils {
    public static final int pid = Process.myPid();
    public static final int uid = Process.myUid();

    /**
     * Unwraps ContextWrapper layers recursively until it reaches an Activity; a context that is
     * not a wrapper, or a null base context, ends with null.
     */
    @Nullable
    public static Activity getActivity(@Nullable Context context) {
        if (context instanceof Activity) {
            return (Activity)context;
        }
        if (context instanceof ContextWrapper) {
            final Context baseContext = ((ContextWrapper) context).getBaseContext();
            return getActivity(baseContext);
        }
        return null;
    }

    /**
     * Returns the first not-responding error entry whose pid is this process, as a map keyed tag,
     * shortMsg, longMsg, stackTrace and processName. Every other case gives an immutable empty
     * map: no context, no ActivityManager, a query that throws or returns null, or no matching
     * entry. Not-responding entries from another uid are skipped before the pid check.
     */
    @NonNull
    public static Map<String, Object> getProcessErrorStateMap() {
        final Context appContext = CanaryUtils.appContext;
        if (appContext == null) {
            return Collections.emptyMap();
        }
        final ActivityManager activityManager = (ActivityManager)
                appContext.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return Collections.emptyMap();
        }
        List<ActivityManager.ProcessErrorStateInfo> errorStateInfoList = null;
        try {
            errorStateInfoList = activityManager.getProcessesInErrorState();
        } catch (Throwable e) {
            ACLog.c(e.getLocalizedMessage(), e);
        }
        if (errorStateInfoList == null) {
            return Collections.emptyMap();
        }
        for (ActivityManager.ProcessErrorStateInfo errorStateInfo : errorStateInfoList) {
            if (errorStateInfo == null) {
                continue;
            }
            if (errorStateInfo.uid != uid &&
                    errorStateInfo.condition == ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING) {
                final Handler mainHandler = CanaryUtils.mainHandler;
                continue;
            }
            if (errorStateInfo.pid == pid &&
                    errorStateInfo.condition == ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING) {
                final Handler mainHandler = CanaryUtils.mainHandler;
                final Map<String, Object> map = new HashMap<String, Object>();
                map.put("tag", errorStateInfo.tag);
                map.put("shortMsg", errorStateInfo.shortMsg);
                map.put("longMsg", errorStateInfo.longMsg);
                map.put("stackTrace", errorStateInfo.stackTrace);
                map.put("processName", errorStateInfo.processName);
                return map;
            }
        }
        return Collections.emptyMap();
    }

    /**
     * Returns the topmost live activity by walking the list from the last view backwards. It picks
     * the first shown view that contains a view with the android.R.id.content id and whose context
     * unwraps to an activity that is neither finishing nor destroyed. Non-View entries and hidden
     * windows are passed over, and null or empty input gives null.
     */
    @Nullable
    public static Activity findTopActivity(@Nullable List views) {
        if (views == null) {
            return null;
        }
        if (views.isEmpty()) {
            return null;
        }
        // 栈顶从队列的尾部开始依次向头部查找
        for (int i = views.size() - 1; i >= 0; i--) {
            final Object viewObj = views.get(i);
            if (viewObj instanceof View) {
                final View view = (View) viewObj;
                if (view.isShown()) {
                    final View contentView = view.findViewById(Window.ID_ANDROID_CONTENT);
                    if (contentView != null) {
                        final Activity activity = getActivity(contentView.getContext());
                        if (activity != null) {
                            final boolean stop = activity.isFinishing() || activity.isDestroyed();
                            if (!stop) {
                                return activity;
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Cached reflective handle on WindowManagerImpl.mGlobal. globalFieldLookupDone stays true
     * after a failed lookup, so the search is not repeated and null is returned.
     */
    @Nullable
    public static Field globalField;
    public static boolean globalFieldLookupDone;
    /**
     * Looks up the field only after the impl class has resolved; while the class is missing it
     * returns null and the lookup stays pending. Only NoSuchFieldException is caught here, so any
     * other reflective error reaches the caller without setting the done flag.
     */
    public static Field getGlobalField() {
        final Class windowManagerImplClazz = getWindowManagerImplClass();
        if (windowManagerImplClazz != null) {
            if (globalField == null && !globalFieldLookupDone) {
                try {
                    globalField = windowManagerImplClazz.getDeclaredField("mGlobal");
                } catch (NoSuchFieldException e) {
                    ACLog.c(e.getLocalizedMessage(), e);
                }
                globalFieldLookupDone = true;
            }
        }
        return globalField;
    }

    /**
     * Makes the field accessible before reading it. A null field gives null, as do access and
     * security exceptions, so callers can pass the result of an earlier failed lookup straight in.
     */
    @Nullable
    public static Object getFieldValue(Object object, Field field) {
        if (field == null) {
            return null;
        }
        try {
            field.setAccessible(true);
            return field.get(object);
        } catch (IllegalAccessException | SecurityException e) {
            ACLog.c(e.getLocalizedMessage(), e);
        }
        return null;
    }

    /**
     * Cached result of Class.forName; the done flag keeps a missing class from being looked up
     * again.
     */
    @Nullable
    public static Class windowManagerGlobalClass;
    public static boolean windowManagerGlobalLookupDone;

    @Nullable
    public static Class getWindowManagerGlobalClass() {
        if (windowManagerGlobalClass == null && !windowManagerGlobalLookupDone) {
            try {
                windowManagerGlobalClass = Class.forName("android.view.WindowManagerGlobal");
            } catch (ClassNotFoundException e) {
                ACLog.c(e.getLocalizedMessage(), e);
            }
            windowManagerGlobalLookupDone = true;
        }
        return windowManagerGlobalClass;
    }

    /**
     * Same one-time caching as windowManagerGlobalClass, applied to the class that owns the
     * mGlobal field.
     */
    @Nullable
    public static Class windowManagerImplClass;
    public static boolean windowManagerImplLookupDone;

    @Nullable
    public static Class getWindowManagerImplClass() {
        if (windowManagerImplClass == null && !windowManagerImplLookupDone) {
            try {
                windowManagerImplClass = Class.forName("android.view.WindowManagerImpl");
            } catch (ClassNotFoundException e) {
                ACLog.c(e.getLocalizedMessage(), e);
            }
            windowManagerImplLookupDone = true;
        }
        return windowManagerImplClass;
    }

    /**
     * A null context gives null. From API 29 (Q) the public WindowInspector list is returned;
     * earlier releases use reflection. Any throwable from either path is caught and turned into
     * null.
     */
    @Nullable
    public static List getGlobalWindowViews(@Nullable Context context) {
        if (context == null) {
            return null;
        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                return WindowInspector.getGlobalWindowViews();
            }
            return getWindowViewsFromWindowManager(context);
        } catch (Throwable e) {
            ACLog.c(e.getLocalizedMessage(), e);
        }
        return null;
    }

    @Nullable
    public static Field viewsField;
    public static boolean viewsFieldLookupDone;

    /**
     * Reads the WindowManager service's mGlobal value, then that object's mViews field. Returns
     * null if the service or the global object is missing, if the views value is not a List, or if
     * the mViews lookup failed and viewsField is still null.
     */
    @Nullable
    public static List getWindowViewsFromWindowManager(@NonNull Context context) {
        final WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return null;
        }
        final Field globalField = getGlobalField();
        final Object windowManagerGlobalObj = getFieldValue(windowManager, globalField);
        if (windowManagerGlobalObj == null) {
            return null;
        }
        final Class windowManagerGlobalClass = getWindowManagerGlobalClass();
        if (windowManagerGlobalClass != null) {
            if (viewsField == null && !viewsFieldLookupDone) {
                try {
                    viewsField = windowManagerGlobalClass.getDeclaredField("mViews");
                } catch (NoSuchFieldException e) {
                    ACLog.c(e.getLocalizedMessage(), e);
                }
                viewsFieldLookupDone = true;
            }
        }
        final Object viewsObj = getFieldValue(windowManagerGlobalObj, viewsField);
        if (viewsObj instanceof List) {
            return (List) viewsObj;
        }
        return null;
    }

    /**
     * True only when a window list was obtained and none of its View entries is shown. A missing
     * context, an unavailable list or any error gives false, so uncertainty does not report the
     * app as having no visible window.
     */
    public static boolean hasNoVisibleWindow() {
        try {
            if (CanaryUtils.appContext == null) {
                return false;
            }
            final List windowViews = getGlobalWindowViews(CanaryUtils.appContext);
            return areAllViewsHidden(windowViews);
        } catch (Throwable e) {
            ACLog.c(e.getLocalizedMessage(), e);
            return false;
        }
    }

    /**
     * A null list means unknown and gives false, while an empty list gives true. Entries that are
     * not Views are ignored, so a list holding only such entries also counts as hidden.
     */
    public static boolean areAllViewsHidden(@Nullable List views) {
        if (views == null) {
            return false;
        }
        if (views.isEmpty()) {
            return true;
        }
        for (Object viewObj : views) {
            if (!(viewObj instanceof View)) {
                continue;
            }
            if (((View) viewObj).isShown()) {
                return false;
            }
        }
        return true;
    }
}
