/*
 * Shared static helpers for the canary code. init stores the application context and the debug and
 * force flags, and records whether the app version differs from the one last saved for this
 * sub-process. Later calls depend on that state: getStackTrace picks a stack getter from the
 * flags, and getAppVersion and the preference lookups need appContext. The main-thread Handler
 * posts a delayed viability report for the message queue. The remaining helpers handle equality,
 * emptiness, JSON, thread enumeration, stack hashing and class-name normalising; most accept null,
 * and most catch throwables and return a neutral value instead of passing them on.
 */
package app.landanor.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Debug;
import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import anr.canary.compat.FallbackManager;
import anr.canary.compat.ProcessInfo;
import com.alibaba.android.dingtalk.landanor.base.aggre.AnnotatedFrameGetter;
import com.alibaba.android.dingtalk.landanor.base.aggre.FrameKey;
import com.alibaba.android.dingtalk.landanor.base.aggre.StackFrameFilter;
import com.alibaba.android.dingtalk.landanor.base.log.ACLog;
import com.alibaba.android.dingtalk.landanor.base.lost.SelnoRelInfo;
import com.alibaba.android.dingtalk.landanor.base.stack.AnnotatedStackTraceElement;
import com.alibaba.android.dingtalk.landanor.base.stack.IAnnotatedThreadStackTraceGetter;
import com.alibaba.android.dingtalk.landanor.base.stack.AnnotatedThreadStackTraceGetterFactory;
import com.alibaba.android.dingtalk.landanor.base.stack.ForceThreadStackTraceGetterFactory;
import com.alibaba.android.dingtalk.landanor.base.stack.StackFallbackState;
import com.alibaba.android.dingtalk.landanor.base.utils.ListenerMgr;
import com.alibaba.android.dingtalk.anrcanary.base.viability.ViabilityResult;
import com.alibaba.android.dingtalk.anrcanary.base.viability.ViabilityType;
import com.alibaba.fastjson.serializer.SerializerFeature;
import config.StackGetterConfig;
import reflection.ReflectUtils;
import viability.ViabilityReporter;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

public final class CanaryUtils {
    /**
     * Bound to the main Looper, so runnables posted through it, such as the delayed viability
     * report in getMessageQueueAndCheck, run on the main thread.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set by init. getAppVersion, PrefUtils and WindowUtils read it, and while it is unset they
     * return an empty, null or false result.
     */
    @SuppressLint("StaticFieldLeak")
    public static Context appContext;
    /**
     * init only ORs a new value into these two flags, so a later init call with false leaves a
     * true flag set. Either flag makes getStackTrace use the force getter.
     */
    public static boolean debugMode;
    public static boolean forceMode;
    public static String appVersion;
    /**
     * init sets this to true when the current version differs from the one saved for this
     * sub-process, and also when nothing was saved or preferences are unavailable. init never sets
     * it back to false.
     */
    public static boolean versionChanged;
    /**
     * True only in debug mode, and only while a debugger is attached or the process is still
     * waiting for one to attach.
     */
    public static boolean isDebugging() {
        return debugMode && (Debug.isDebuggerConnected() || Debug.waitingForDebugger());
    }
    /**
     * Returns null for a null thread or when any step throws. After a fetch that does not throw,
     * if an empty-stack marker is pending, the method clears the flag and deletes the marker file
     * with prefix empty_stack_mark_, so the cleanup runs once per marking.
     */
    @Nullable
    public static AnnotatedStackTraceElement[] getStackTrace(@Nullable Thread thread) {
        if (thread == null) {
            return null;
        }
        try {
            final IAnnotatedThreadStackTraceGetter getter;
            // The default getter is used only when none of useAlternateGetter, debugMode and
            // forceMode is set; any one of them switches to the force factory.
            if (!StackGetterConfig.useAlternateGetter && !debugMode && !forceMode) {
                getter = AnnotatedThreadStackTraceGetterFactory.getThreadStackTraceGetter();
            } else {
                getter = ForceThreadStackTraceGetterFactory.getThreadStackTraceGetter();
            }
            final AnnotatedStackTraceElement[] stackTraces = getter.get(thread);
            if (StackFallbackState.emptyStackMarked) {
                // Because the flag is cleared before the delete, a delete that throws is not
                // attempted again on later calls, and this call then returns null from the catch
                // below.
                StackFallbackState.emptyStackMarked = false;
                Log.e("LandaNor", "onFinishGetStackTrace, clearFallback = "
                        + FallbackManager.deleteWithRetry(FallbackManager.getCanaryFile(appContext, "empty_stack_mark_")));
            }
            return stackTraces;
        } catch (Throwable e) {
            ACLog.c(e.getLocalizedMessage(), e);
        }
        return null;
    }
    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
    /**
     * Returns an empty string both for null and for an object whose toString throws, so callers
     * cannot tell those cases apart from a real empty string.
     */
    public static String safeToString(Object obj) {
        if (obj == null) {
            return "";
        }
        try {
            return obj.toString();
        } catch (Throwable e) {
            ACLog.c(e.getLocalizedMessage(), e);
        }
        return "";
    }
    public static <K, V> boolean isMapEmpty(@Nullable Map<K, V> map) {
        return map == null || map.isEmpty();
    }
    public static <T> boolean isArrayEmpty(@Nullable T[] array) {
        return array == null || array.length == 0;
    }
    /**
     * Reflectively calls MessageQueue.removeSyncBarrier(int) on the main queue. Returns true only
     * when the method was found and the call returned without throwing; a null queue, a missing
     * method or an exception gives false.
     */
    public static boolean removeSyncBarrier(int token) {
        final MessageQueue queue = getMessageQueueAndCheck(Looper.getMainLooper());
        if (queue != null) {
            try {
                final Method method = ReflectUtils.findMethod(MessageQueue.class, "removeSyncBarrier", int.class);
                if (method != null) {
                    method.invoke(queue, token);
                    return true;
                }
            } catch (Throwable e) {
                ACLog.c("[removeSyncBarrier] " + e.getLocalizedMessage(), e);
            }
        }
        return false;
    }
    /**
     * Null-aware equality: two nulls are equal, a null on only one side is unequal, and an equals
     * call that throws counts as unequal.
     */
    public static boolean safeEquals(Object a, Object b) {
        boolean result = false;
        if (a != null) {
            try {
                result = a.equals(b);
            } catch (Throwable e) {
                ACLog.c(e.getLocalizedMessage(), e);
            }
        } else if (b == null) {
            result = true;
        }
        return result;
    }
    /**
     * Returns looper's queue, or null for a null looper. When claimViability(MESSAGE_QUEUE)
     * returns true, it also posts a report to the main thread 30 seconds (30 * 1000 ms) later. The
     * report is SUCCESS if the queue was non-null at call time and FAIL otherwise, and the return
     * value does not wait for it.
     */
    public static MessageQueue getMessageQueueAndCheck(Looper looper) {
        if (looper == null) {
            return null;
        }
        final MessageQueue queue = looper.getQueue();
        // Captured in a final local so the delayed runnable reports the state seen at call time.
        final boolean result = queue != null;
        if (ViabilityReporter.ViabilityReporterHolder.INSTANCE.claimViability(ViabilityType.MESSAGE_QUEUE)) {
            mainHandler.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    ViabilityReporter.ViabilityReporterHolder.INSTANCE.dispatchViability(
                            ViabilityType.MESSAGE_QUEUE,
                            result ? ViabilityResult.SUCCESS : ViabilityResult.FAIL,
                            0);
                }
            }, 30 * 1000);
        }
        return queue;
    }
    /**
     * Enumerates live threads starting from the root thread group, which is found by following
     * getParent until it returns null.
     */
    public static Thread[] getAllThreads() {
        final Thread thread = Thread.currentThread();
        ThreadGroup nextGroup;
        ThreadGroup curGroup = thread.getThreadGroup();
        while (curGroup != null) {
            nextGroup = curGroup.getParent();
            // top group
            if (nextGroup == null) {
                break;
            }
            curGroup = nextGroup;
        }
        // Reached only when the current thread had no group to begin with, because the loop above
        // stops on the last non-null group.
        if (curGroup == null) {
            return null;
        }
        // activeCount is only an estimate, so the buffer is twice its size to leave room for
        // threads started before enumerate runs. For example, an estimate of 40 gives 80 slots,
        // and if enumerate fills 43 the result is trimmed to exactly 43.
        Thread[] sysThreads = new Thread[curGroup.activeCount() * 2];
        int count = curGroup.enumerate(sysThreads);
        final Thread[] realThreads = new Thread[count];
        System.arraycopy(sysThreads, 0, realThreads, 0, count);
        return realThreads;
    }
    /**
     * Must run before the version and preference helpers, since getAppVersion and PrefUtils read
     * the appContext assigned on the first line.
     */
    public static void init(@NonNull Context context, boolean debug, boolean force) {
        appContext = context;
        debugMode = debugMode || debug;
        forceMode = forceMode || force;
        // Receives the raw debug argument, not the OR-ed debugMode, so a later call with false
        // changes it back.
        ListenerMgr.b = debug;
        final String curVersion = getAppVersion();
        if (!TextUtils.isEmpty(curVersion)) {
            // The key ends with ProcessInfo.getSubProcessName(appContext), so processes that yield
            // different names keep separate saved versions.
            final String key = "curAppVersion_" + ProcessInfo.getSubProcessName(appContext);
            String lastVersion = "";
            final SharedPreferences sp = PrefUtils.getSharedPreferences(null);
            if (sp != null) {
                lastVersion = sp.getString(key, "");
            }
            // An empty stored value, whether from a first run or from unavailable preferences,
            // counts as a change.
            if (TextUtils.isEmpty(lastVersion) || !lastVersion.equals(curVersion)) {
                final SharedPreferences sp2 = PrefUtils.getSharedPreferences(null);
                if (sp2 != null) {
                    android.taobao.zenlarex.thread.a_2.c(sp2, key, curVersion);
                }
                versionChanged = true;
            }
        }
    }
    /**
     * Flattens each element's toStringList into one list in stack order. A null or empty array
     * gives an immutable empty list; any other input gives a new ArrayList.
     */
    public static List<String> getStackTraceStrings(AnnotatedStackTraceElement[] stackTraces) {
        if (isArrayEmpty(stackTraces)) {
            return Collections.emptyList();
        }
        final List<String> stringList = new ArrayList<>();
        for (AnnotatedStackTraceElement stackTraceElement : stackTraces) {
            stringList.addAll(stackTraceElement.toStringList());
        }
        return stringList;
    }
    public static <T> boolean isCollectionEmpty(Collection<T> collection) {
        return collection == null || collection.isEmpty();
    }
    /**
     * Serialises with fastjson using pretty formatting and keeping null map values. If
     * serialisation throws an Exception or runs out of memory, the error's stack-trace text is
     * returned in place of JSON.
     */
    public static String toJsonString(Object object) {
        try {
            return com.alibaba.fastjson.JSON.toJSONString(
                    object,
                    SerializerFeature.PrettyFormat,
                    SerializerFeature.WriteMapNullValue
            );
        } catch (Exception | OutOfMemoryError e) {
            ACLog.c(e.getLocalizedMessage(), e);
            return Log.getStackTraceString(e);
        }
    }
    /**
     * Hashes the set of classified frame keys of a stack. It returns 0 for a null or empty array,
     * Integer.MIN_VALUE when frames exist but none yields a usable key, and otherwise the hash of
     * the key set.
     */
    public static int getStackHash(AnnotatedStackTraceElement[] stackTraces) {
        final AnnotatedFrameGetter frameGetter = StackFrameFilter.FRAME_GETTER;
        if (!isArrayEmpty(stackTraces)) {
            final TreeSet keyTree = new TreeSet<>();
            // Passed to classify as true until the first key is accepted; null elements and EMPTY
            // keys leave it set.
            boolean first = true;
            for (AnnotatedStackTraceElement element : stackTraces) {
                if (element == null) {
                    continue;
                }
                final FrameKey firstKey = StackFrameFilter.classify(frameGetter.getFrame(element), first);
                if (FrameKey.EMPTY.equals(firstKey)) {
                    continue;
                }
                // A BOTTOM key ends the walk, so frames after it do not affect the hash.
                if (FrameKey.BOTTOM.equals(firstKey)) {
                    break;
                }
                first = false;
                // The TreeSet drops duplicates, and its hashCode is the sum of its element hashes.
                // So keys that repeat or come in a different order give the same value; for
                // example, a, b, a hashes the same as b, a.
                keyTree.add(firstKey.value);
            }
            if (keyTree.isEmpty()) {
                return Integer.MIN_VALUE;
            } else {
                return keyTree.hashCode();
            }
        }
        return 0;
    }
    /**
     * Replaces every all-digit segment after a $ with *, leaving named segments intact:
     * com.x.Foo$1$Bar$12 becomes com.x.Foo$*$Bar$*. Null or empty input gives an empty string, and
     * names with no $ or starting with $ come back unchanged.
     */
    public static String anonymizeInnerClassName(String className) {
        if (TextUtils.isEmpty(className)) {
            return "";
        }
        int index = className.indexOf('$');
        if (index <= 0) {
            return className;
        }
        final StringBuilder builder = new StringBuilder();
        builder.append(className.substring(0, index));
        do {
            builder.append('$');
            final int nextIndex = className.indexOf('$', index + 1);
            String innerPathElement;
            if (nextIndex >= 0) {
                innerPathElement = className.substring(index+1, nextIndex);
            } else {
                innerPathElement = className.substring(index+1);
            }
            // An empty segment, as in Foo$$Bar or after a trailing $, is not treated as numeric
            // and stays empty.
            boolean isAllNumber = !TextUtils.isEmpty(innerPathElement);
            if (isAllNumber) {
                for (int i = 0; i < innerPathElement.length(); i++) {
                    if (!Character.isDigit(innerPathElement.charAt(i))) {
                        isAllNumber = false;
                        break;
                    }
                }
            }
            if (isAllNumber) {
                builder.append('*');
            } else {
                builder.append(innerPathElement);
            }
            // nextIndex is -1 after the last segment, which ends the loop.
            index = nextIndex;
        } while (index >= 0);
        return builder.toString();
    }
    /**
     * True only when every entry of stackFrameCodeStack is a prefix of at least one non-null frame
     * in the info's thread stack list. A null info or an empty stack list gives false, while an
     * empty stackFrameCodeStack checked against a non-empty list gives true.
     */
    public static boolean matchesSelnoRel(SelnoRelInfo selnoRelInfo, ArrayList<String> stackFrameCodeStack) {
        final List<String> threadStackList = selnoRelInfo == null ? null : selnoRelInfo.getThreadStackList();
        if (isCollectionEmpty(threadStackList)) {
            return false;
        }
        // Set to true as soon as one entry has no matching frame, so the method returns its
        // negation.
        boolean result = false;
        for (String codeEntry : stackFrameCodeStack) {
            boolean match = false;
            for (String frame : threadStackList) {
                if (frame != null && frame.startsWith(codeEntry)) {
                    match = true;
                    break;
                }
            }
            if (!match) {
                result = true;
                break;
            }
        }
        return !result;
    }
    /**
     * Lazily loads versionName under a class lock with double-checked reads. Any failure,
     * including a null appContext, caches an empty string that later calls return. A null
     * versionName leaves appVersion null, so the lookup runs again on the next call.
     */
    @Nullable
    public static String getAppVersion() {
        if (appVersion == null) {
            synchronized (CanaryUtils.class) {
                if (appVersion == null) {
                    String version = "";
                    try {
                        final PackageInfo packageInfo = appContext.getPackageManager()
                                .getPackageInfo(appContext.getPackageName(), 0);
                        if (packageInfo != null) {
                            version = packageInfo.versionName;
                        }
                    } catch (Throwable e) {
                        ACLog.c(e.getLocalizedMessage(), e);
                    }
                    appVersion = version;
                }
            }
        }
        return appVersion;
    }
}
