/*
 * Static helpers shared across the SDK. init stores the application context, latches the debug, RC
 * and test flags, and detects an app update by comparing the installed version name with the one
 * saved per process in preferences. The stack helpers capture plain or annotated thread stacks,
 * picking the annotated getter from the test-freeze, gray and build flags, and compareStackTrace
 * grades two captures by their shared bottom frames. The main-looper helpers post to one shared
 * main Handler, fetch the MessageQueue and add or remove sync barriers through reflection. The
 * rest are null- and exception-tolerant wrappers for hashing, naming, equality, byte packing and
 * view paths.
 */
package com.alibaba.android.dingtalk.landanor.base.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Debug;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewParent;

import com.alibaba.android.dingtalk.landanor.base.aggre.StackTraceAggregationKeyGenerator;
import com.alibaba.android.dingtalk.landanor.base.log.ACLog;
import com.alibaba.android.dingtalk.landanor.base.lost.SelnoRelInfo;
import com.alibaba.android.dingtalk.landanor.base.reflect.ReflectField;
import com.alibaba.android.dingtalk.landanor.base.reflect.ReflectUtils;
import com.alibaba.android.dingtalk.landanor.base.stack.AnnotatedStackTraceElement;
import com.alibaba.android.dingtalk.landanor.base.stack.AnnotatedThreadStackTraceGetterFactory;
import com.alibaba.android.dingtalk.landanor.base.stack.ForceThreadStackTraceGetterFactory;
import com.alibaba.android.dingtalk.landanor.base.stack.IAnnotatedThreadStackTraceGetter;
import com.alibaba.android.dingtalk.landanor.base.stack.StackTraceFallbackManager;
import com.alibaba.android.dingtalk.anrcanary.base.viability.ViabilityManager;
import com.alibaba.android.dingtalk.anrcanary.base.viability.ViabilityResult;
import com.alibaba.android.dingtalk.anrcanary.base.viability.ViabilityType;
import com.alibaba.android.dingtalk.anrcanary.compat.CompatGrayUtils;
import com.alibaba.android.dingtalk.anrcanary.compat.ProcessUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class ACUtils {

    /**
     * Result codes of compareStackTrace, ordered from no match to full match.
     */
    public static final int STACK_TRACE_DIFFERENCE = 0;
    public static final int STACK_TRACE_SIMILAR = 1;
    public static final int STACK_TRACE_SAME = 2;

    public static final String SDK_VERSION = "202406227";

    public static final String TAG = "LandaNor";
    public static final String THREAD_NAME_PREFIX = "LandaNor-";

    public static final String CUR_APP_VERSION = "curAppVersion_";

    /**
     * Set by init; getVersionName, checkAppUpdated and getViewPath read it, so they need init to
     * have run first.
     */
    static Context sApplicationContext;
    private static String sVersionName;
    /**
     * Built when the class loads and bound to the main looper, so posts through it run on the main
     * thread whichever thread calls.
     */
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    private static volatile ReflectField<MessageQueue> sMessageQueueField = null;

    /**
     * These flags only latch on: init and setTest OR in the new value, so a later call with false
     * never clears an earlier true.
     */
    private static boolean sIsDebug = false;
    private static boolean sIsRc = false;
    public static boolean sIsAppUpdated = false;
    public static boolean sIsTest = false;

    /**
     * Has effect only while isTest() is true; see isTestFreeze.
     */
    public static boolean sTestFreeze = false;

    public static void init(Context context, boolean isDebug) {
        init(context, isDebug, false);
    }

    /**
     * The context must be stored before checkAppUpdated, which reads it for the preference key and
     * the package info. ListenerMgr gets this call's raw isDebug, not the latched flag.
     */
    public static void init(Context context, boolean isDebug, boolean isRC) {
        ACUtils.sApplicationContext = context;
        sIsDebug = sIsDebug || isDebug;
        sIsRc = sIsRc || isRC;
        ListenerMgr.setDebug(isDebug);
        checkAppUpdated();
        ACGrayUtils.refreshGrayKey();
    }

    public static boolean isDebug() {
        return sIsDebug;
    }

    public static boolean isRc() {
        return sIsRc;
    }

    /**
     * Release means neither debug nor RC was ever passed as true to init.
     */
    public static boolean isRelease() {
        return !isDebug() && !isRc();
    }

    public static Context getApplicationContext() {
        return sApplicationContext;
    }

    public static void setTest(boolean isTest) {
        sIsTest = sIsTest || isTest;
    }

    /**
     * Test mode counts only in debug builds: setTest(true) without debug still reports false.
     */
    public static boolean isTest() {
        return sIsTest && isDebug();
    }

    public static boolean isTestFreeze() {
        return sTestFreeze && isTest();
    }

    public static void setTestFreeze(boolean testFreeze) {
        ACUtils.sTestFreeze = testFreeze;
    }

    /**
     * True only in debug builds while a debugger is attached or awaited.
     */
    public static boolean isDebugging() {
        return isDebug() && (Debug.isDebuggerConnected() || Debug.waitingForDebugger());
    }

    public static Handler getMainHandler() {
        return sMainHandler;
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static <T> boolean isEmpty(Collection<T> coll) {
        return (coll == null || coll.isEmpty());
    }

    public static <T> boolean isEmpty(T[] data) {
        return (data == null || data.length == 0);
    }

    public static <K, V> boolean isEmpty(Map<K, V> map) {
        return (map == null || map.isEmpty());
    }

    public static <T> boolean isEmpty(SparseArray<T> array) {
        return (array == null || array.size() == 0);
    }

    /**
     * An empty version name (including the cached failure value "") skips detection entirely.
     * Otherwise any mismatch, or no saved value (first run), stores the new version and sets
     * sIsAppUpdated; the flag is never reset here.
     */
    static void checkAppUpdated() {
        final String version = getVersionName();
        if (TextUtils.isEmpty(version)) {
            return;
        }

        final String key = getAppVersionKey(sApplicationContext);
        final String oldVersion = ACPreferenceUtils.getString(key);
        if (TextUtils.isEmpty(oldVersion) || !oldVersion.equals(version)) {
            ACPreferenceUtils.setString(key, version);
            if (isTest()) {
                ACLog.t("appUpdate, oldVersion = " + oldVersion + ", newVersion = " + version);
            }
            sIsAppUpdated = true;
        }
    }

    /**
     * Keyed by the simple process name, so each process records and detects the update on its own.
     */
    public static String getAppVersionKey(Context context) {
        return CUR_APP_VERSION + ProcessUtils.getCurrentProcessSimpleName(context);
    }

    public static boolean isAppUpdated() {
        return sIsAppUpdated;
    }

    /**
     * Double-checked lock so the package lookup runs at most once. On failure "" is cached, so
     * later calls return "" without retrying.
     */
    public static String getVersionName() {
        if (sVersionName != null) {
            return sVersionName;
        }

        synchronized (ACUtils.class) {
            if (sVersionName != null) {
                return sVersionName;
            }
            try {
                final PackageManager packageManager = sApplicationContext.getPackageManager();
                final PackageInfo info = packageManager
                        .getPackageInfo(sApplicationContext.getPackageName(), 0);
                sVersionName = info.versionName;
            } catch (Throwable e) {
                ACLog.e(e.getLocalizedMessage(), e);
                sVersionName = "";
            }
        }

        return sVersionName;
    }

    @Deprecated
    public static StackTraceElement[] getThreadStack(Thread thread) {
        if (thread == null) {
            return null;
        }

        // The fallback manager is told after each capture, matching getAnnotatedThreadStack.
        final StackTraceElement[] elements = thread.getStackTrace();
        StackTraceFallbackManager.onFinishGetStackTrace();

        return elements;
    }

    /**
     * 获取{@linkplain Thread} thread 对应的{@linkplain AnnotatedStackTraceElement}
     *
     * @param thread 目标线程
     * @return {@linkplain AnnotatedStackTraceElement}数组
     */
    public static AnnotatedStackTraceElement[] getAnnotatedThreadStack(Thread thread) {
        if (thread == null) {
            return null;
        }

        // Any failure of the getter is logged and turns into a null return, the same as a null
        // thread.
        try {
            final AnnotatedStackTraceElement[] elements = getAnnotatedThreadStackTraceGetter()
                    .get(thread);
            StackTraceFallbackManager.onFinishGetStackTrace();
            return elements;
        } catch (Throwable e) {
            ACLog.e(e.getLocalizedMessage(), e);
        }

        return null;
    }

    /**
     * Test freeze takes priority. Otherwise the force getter is used whenever the gray switch is
     * on or the build is debug or RC; only release builds with the switch off use the annotated
     * getter.
     */
    public static IAnnotatedThreadStackTraceGetter getAnnotatedThreadStackTraceGetter() {
        if (isTestFreeze()) {
            return AnnotatedThreadStackTraceGetterFactory.getThreadStackTraceGetter();
        }

        if (CompatGrayUtils.isForceThreadStackTraceGetterEnable() || !isRelease()) {
            return ForceThreadStackTraceGetterFactory.getThreadStackTraceGetter();
        }

        return AnnotatedThreadStackTraceGetterFactory.getThreadStackTraceGetter();
    }

    /**
     * Empty or null input yields an immutable empty list; a null element becomes the string
     * "null".
     */
    public static List<String> getStackTraceList(StackTraceElement[] elements) {
        if (isEmpty(elements)) {
            return Collections.emptyList();
        }

        final List<String> result = new ArrayList<>();
        for (StackTraceElement element : elements) {
            result.add(String.valueOf(element));
        }

        return result;
    }

    /**
     * Each annotated element can add several lines, so the result may be longer than the input
     * array.
     */
    public static List<String> getAnnotatedStackTraceList(AnnotatedStackTraceElement[] elements) {
        if (isEmpty(elements)) {
            return Collections.emptyList();
        }

        final List<String> result = new ArrayList<>();
        for (AnnotatedStackTraceElement element : elements) {
            result.addAll(element.toStringList());
        }

        return result;
    }

    /**
     * Climbs to the root group so that threads of every group are enumerated, not just the
     * caller's.
     */
    public static Thread[] getAllThreads() {
        ThreadGroup group = Thread.currentThread().getThreadGroup();
        ThreadGroup topGroup = group;
        /* 遍历线程组树，获取根线程组 */
        while (group != null) {
            topGroup = group;
            group = group.getParent();
        }

        if (topGroup == null) {
            return null;
        }

        // activeCount is only an estimate, so the array is doubled for slack; enumerate drops any
        // threads beyond the array length, and the copy trims the unused tail.
        int estimatedSize = topGroup.activeCount() * 2;
        Thread[] slackList = new Thread[estimatedSize];
        /* 获取根线程组的所有线程 */
        int actualCount = topGroup.enumerate(slackList);
        Thread[] result = new Thread[actualCount];
        System.arraycopy(slackList, 0, result, 0, actualCount);
        return result;
    }

    /**
     * Same root-group walk as getAllThreads, but only the count is kept.
     */
    public static int getAllThreadCount() {
        ThreadGroup group = Thread.currentThread().getThreadGroup();
        ThreadGroup topGroup = group;
        /* 遍历线程组树，获取根线程组 */
        while (group != null) {
            topGroup = group;
            group = group.getParent();
        }

        if (topGroup == null) {
            return 0;
        }

        int estimatedSize = topGroup.activeCount() * 2;
        Thread[] slackList = new Thread[estimatedSize];
        /* 获取根线程组的所有线程 */
        return topGroup.enumerate(slackList);
    }

    /**
     * Serialization never throws: on an exception or out-of-memory error the error's stack trace
     * text comes back in place of JSON.
     */
    public static String toJsonString(Object object) {
        try {
            return JSON.toJSONString(object,
                    SerializerFeature.PrettyFormat, SerializerFeature.WriteMapNullValue);
        } catch (Exception | OutOfMemoryError e) {
            ACLog.e(e.getLocalizedMessage(), e);
            return Log.getStackTraceString(e);
        }
    }

    public static int getStacktraceAggregationKey(StackTraceElement[] elements) {
        return StackTraceAggregationKeyGenerator.getKey(elements);
    }

    public static int getStacktraceAggregationKey(AnnotatedStackTraceElement[] elements) {
        return StackTraceAggregationKeyGenerator.getKey(elements);
    }

    /**
     * Replaces each all-digit segment after a '$' with '*', so the numbered anonymous classes of
     * one outer class share a name. Example: "a.B$1$Inner$2" becomes "a.B$*$Inner$*". Names with
     * no '$' or starting with '$' come back unchanged, and a trailing '$' is kept, since its empty
     * segment is not counted as anonymous.
     */
    public static String eraseAnonSymbolName(final String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }

        final int firstDollarIndex = name.indexOf('$');
        if (firstDollarIndex <= 0) {
            return name;
        }

        final StringBuilder sb = new StringBuilder();
        int currentDollarIndex = 0;
        int nextDollarIndex = firstDollarIndex;
        // Copies the part before the first '$'; each loop pass then appends one '$' and the
        // segment after it.
        sb.append(name.substring(currentDollarIndex, nextDollarIndex));
        while (true) {
            sb.append('$');

            currentDollarIndex = nextDollarIndex + 1;
            nextDollarIndex = name.indexOf('$', currentDollarIndex);

            String next = nextDollarIndex >= 0
                    ? name.substring(currentDollarIndex, nextDollarIndex)
                    : name.substring(currentDollarIndex);
            if (isAnonymousName(next)) {
                sb.append('*');
            } else {
                sb.append(next);
            }

            // indexOf returned -1, so the segment just appended ran to the end of the name.
            if (nextDollarIndex < 0) {
                break;
            }
        }

        return sb.toString();
    }

    //全为数字的名称视为匿名类名
    public static boolean isAnonymousName(String name) {
        if (TextUtils.isEmpty(name)) {
            return false;
        }

        final int length = name.length();
        for (int i = 0; i < length; i++) {
            if (!Character.isDigit(name.charAt(i))) {
                return false;
            }
        }

        return true;
    }

    /**
     * Routes through postAtTime so that every post carries the token, which Handler can later use
     * to remove the callbacks in bulk.
     */
    public static void post(Handler handler, Runnable run, Object token) {
        postDelayed(handler, run, token, 0L);
    }

    public static void postDelayed(Handler handler, Runnable run, Object token,
            long delayMillis) {
        // A null handler or runnable is ignored silently.
        if (handler == null || run == null) {
            return;
        }
        long nowTime = SystemClock.uptimeMillis();
        handler.postAtTime(run, token, nowTime + delayMillis);
    }

    /**
     * 比较两次堆栈信息（动态范围比较）
     * 1. 从后往前进行堆栈信息进行对比，直到对比不匹配为止；
     * 2. 取两者的较低值，并取这个值的2/3进行比较。
     *
     * @param stackA 堆栈1
     * @param stackB 堆栈2
     * @return 比较结果
     */
    public static int compareStackTrace(final AnnotatedStackTraceElement[] stackA,
            final AnnotatedStackTraceElement[] stackB) {
        if (isEmpty(stackA) || isEmpty(stackB)) {
            return STACK_TRACE_DIFFERENCE;
        }

        // matchedSize is two-thirds of the shorter stack, rounded up. Example: lengths 9 and 6
        // give ceil(6) and ceil(4), so 4 matching bottom frames make the stacks SIMILAR.
        final int lowerSize = Math.min(stackA.length, stackB.length);
        final int matchedSize = (int) Math.min(Math.ceil(stackA.length * 2 / 3f),
                Math.ceil(stackB.length * 2 / 3f));
        /* 匹配成功的元素数量 */
        int matchCount = 0;
        AnnotatedStackTraceElement elementA;
        AnnotatedStackTraceElement elementB;
        // Compares from the last (outermost) frame inward and stops at the first mismatch, so only
        // a shared suffix counts.
        for (int i = 0; i < lowerSize; i++) {
            elementA = stackA[stackA.length - 1 - i];
            elementB = stackB[stackB.length - 1 - i];
            if (elementA.equals(elementB)) {
                matchCount++;
            } else {
                break;
            }
        }

        // SAME needs every frame to match and both lengths equal; a shorter stack that is a full
        // suffix of a longer one can at most be SIMILAR.
        if (matchCount == stackA.length && matchCount == stackB.length) {
            /* 完全相同 */
            return STACK_TRACE_SAME;
        } else if (matchCount >= matchedSize) {
            /* 末尾的大部分堆栈一致 */
            return STACK_TRACE_SIMILAR;
        } else {
            /* 其余情况 */
            return STACK_TRACE_DIFFERENCE;
        }
    }

    /**
     * Reads the queue through the public getter. When the viability manager asks, whether the
     * queue was non-null is reported 30 seconds later on the main thread.
     */
    public static MessageQueue getMessageQueue(Looper looper) {
        if (looper == null) {
            return null;
        }

        MessageQueue queue = looper.getQueue();

        final boolean result = (queue != null);
        if (ViabilityManager.getInstance().shouldNotify(ViabilityType.MESSAGE_QUEUE)) {
            getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ViabilityManager.getInstance().notifyViabilityEvent(ViabilityType.MESSAGE_QUEUE,
                            result ? ViabilityResult.SUCCESS : ViabilityResult.FAIL, 0);
                }
            }, 30000L);
        }

        return queue;
    }

    private static ReflectField<MessageQueue> getMessageQueueField() {
        if (sMessageQueueField == null) {
            synchronized (ACUtils.class) {
                if (sMessageQueueField == null) {
                    sMessageQueueField = new ReflectField<>(Looper.class, "mQueue");
                }
            }
        }

        return sMessageQueueField;
    }

    /**
     * Invokes the hidden MessageQueue.removeSyncBarrier on the main queue by reflection. Returns
     * true only if the method was found and ran without throwing.
     */
    public static boolean removeSyncBarrier(int token) {
        final MessageQueue queue = getMessageQueue(Looper.getMainLooper());
        if (queue == null) {
            return false;
        }

        try {
            final Method method = ReflectUtils
                    .reflectMethod(MessageQueue.class, "removeSyncBarrier",
                            new Class<?>[]{int.class});
            if (method != null) {
                method.invoke(queue, token);
                return true;
            }
        } catch (Throwable e) {
            ACLog.e("[removeSyncBarrier] " + e.getLocalizedMessage(), e);
        }

        return false;
    }

    public static void setAsyncMessage(Message msg, boolean async) {
        msg.setAsynchronous(async);
    }

    /**
     * Obtains a message for the main handler with the token in arg1 and enqueues it by reflection
     * at now plus delayMills. Its target is cleared only after the enqueue, because enqueueMessage
     * rejects messages without a target. A message with no target sits in the queue as a sync
     * barrier that removeSyncBarrier(token) can match by arg1.
     */
    public static boolean enqueueBarrierMessage(int token, long delayMills) {
        final Message message = Message.obtain(getMainHandler());
        message.arg1 = token;
        final MessageQueue queue = ACUtils.getMessageQueue(Looper.getMainLooper());
        final Method method = ReflectUtils
                .reflectMethod(queue, "enqueueMessage", Message.class, long.class);
        boolean result;
        try {
            result = (boolean) method
                    .invoke(queue, message, SystemClock.uptimeMillis() + delayMills);
            ACLog.i("enqueueBarrierMessage, token = " + token + ", result = " + result);
            message.setTarget(null);
        } catch (Exception e) {
            result = false;
            ACLog.e(e.getLocalizedMessage(), e);
        }
        return result;
    }

    /**
     * The getSafe helpers return 0 or "" for null input and also when the call throws, logging the
     * error instead.
     */
    public static int getSafeHashCode(Object obj) {
        int result = 0;
        try {
            if (obj != null) {
                result = obj.hashCode();
            }
        } catch (Throwable e) {
            ACLog.e(e.getLocalizedMessage(), e);
        }

        return result;
    }

    public static int getSafeHashCode(Object[] objects) {
        int result = 0;
        try {
            if (objects != null) {
                result = Arrays.hashCode(objects);
            }
        } catch (Throwable e) {
            ACLog.e(e.getLocalizedMessage(), e);
        }

        return result;
    }

    public static String getSafeClassName(Object obj) {
        String result = "";
        try {
            if (obj != null) {
                result = obj.getClass().getName();
            }
        } catch (Throwable e) {
            ACLog.e(e.getLocalizedMessage(), e);
        }

        return result;
    }

    public static String getSafeString(Object obj) {
        String result = "";
        try {
            if (obj != null) {
                result = obj.toString();
            }
        } catch (Throwable e) {
            ACLog.e(e.getLocalizedMessage(), e);
        }

        return result;
    }

    public static String getSafeString(Object[] objects) {
        String result = "";
        try {
            if (objects != null) {
                result = Arrays.toString(objects);
            }
        } catch (Throwable e) {
            ACLog.e(e.getLocalizedMessage(), e);
        }

        return result;
    }

    /**
     * Two nulls are equal; null against non-null is false, and so is an equals that throws.
     */
    public static boolean safeEquals(Object obj, Object to) {
        boolean result = false;
        try {
            if (obj != null) {
                result = obj.equals(to);
            } else if (to == null) {
                result = true;
            }
        } catch (Throwable e) {
            ACLog.e(e.getLocalizedMessage(), e);
        }

        return result;
    }

    /**
     * Arrays.equals gives true for two null arrays; elements are compared with their own equals.
     */
    public static boolean safeEquals(Object[] objects, Object[] others) {
        boolean result = false;
        try {
            result = Arrays.equals(objects, others);
        } catch (Throwable e) {
            ACLog.e(e.getLocalizedMessage(), e);
        }

        return result;
    }

    /**
     * Reads the first four bytes big-endian and needs an array of at least four. Masking with 0xff
     * stops sign extension, so bytesToInt(intToBytes(-1)) is -1 again. Example: {1,2,3,4} gives
     * 0x01020304.
     */
    public static int bytesToInt(byte[] bytes) {
        return ((bytes[0] & 0xff) << 24)
                | ((bytes[1] & 0xff) << 16)
                | ((bytes[2] & 0xff) << 8)
                | ((bytes[3] & 0xff));
    }

    /**
     * Big-endian, the inverse of bytesToInt: 0x01020304 gives {1,2,3,4}.
     */
    public static byte[] intToBytes(int v) {
        return new byte[]{
                (byte) (v >> 24), (byte) (v >> 16), (byte) (v >> 8), (byte) v
        };
    }

    /**
     * Builds "Class:idName" for the view and each View ancestor, joined by '|' from the child up,
     * for example "TextView:title|LinearLayout:0". It stops at the first parent that is not a
     * View, and returns null without a view or before init.
     */
    public static String getViewPath(View view) {
        if (view == null) {
            return null;
        }

        final Context context = ACUtils.getApplicationContext();
        if (context == null) {
            return null;
        }

        final Resources resources = context.getResources();
        final StringBuilder builder = new StringBuilder();
        View curView = view;

        while (true) {
            builder.append(curView.getClass().getSimpleName());
            builder.append(":");
            builder.append(getViewIdName(curView, resources));
            final ViewParent parent = curView.getParent();
            if (!(parent instanceof View)) {
                break;
            }
            builder.append("|");
            curView = (View) parent;
        }

        return builder.toString();
    }

    /**
     * "0" stands for a view with no id, missing resources, or an id whose entry name cannot be
     * resolved.
     */
    public static String getViewIdName(View view, Resources resources) {
        String name = "0";

        if (resources == null) {
            return name;
        }

        final int id = view.getId();
        if (id != View.NO_ID) {
            try {
                name = resources.getResourceEntryName(id);
            } catch (Throwable ignored) {
            }
        }

        return name;
    }

    /**
     * True only when every entry of throwableStrings is a prefix of at least one captured stack
     * line. A null info or empty stack list gives false; an empty throwableStrings with stacks
     * present gives true.
     */
    public static boolean isMatchStack(SelnoRelInfo info, List<String> throwableStrings) {
        final List<String> stacks = info == null ? null : info.getThreadStackList();
        if (isEmpty(stacks)) {
            return false;
        }

        for (String throwableString : throwableStrings) {
            boolean has = false;
            for (String stack : stacks) {
                if (stack != null && stack.startsWith(throwableString)) {
                    has = true;
                    break;
                }
            }

            if (!has) {
                return false;
            }
        }

        return true;
    }

    /**
     * Runs the task at once on the main thread; from any other thread it is posted to the main
     * handler and runs later.
     */
    public static void runOnMainThread(Runnable runnable) {
        if (runnable == null) {
            return;
        }

        if (isMainThread()) {
            runnable.run();
        } else {
            getMainHandler().post(runnable);
        }
    }

}
