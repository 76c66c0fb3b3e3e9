/*
 * Decides whether to run a trace dump task by checking, in order, whether the main thread's
 * message queue looks stalled and then whether the system lists this process as not responding.
 * isMainThreadBlocked reads the head message of the main Looper's queue through reflection and
 * compares its scheduled time with now. It uses the shorter threshold when isActivityPaused finds
 * an unpaused activity record. hasProcessError scans ActivityManager's error-state list for this
 * pid. Every public method first yields to the $surgeonFlag handler when InstrumentAPI.support
 * accepts its id.
 */
package app.trace;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.os.SystemClock;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.online_trace.TraceDumpTask;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

/**
 * 主线程阻塞及进程ANR检测
 */
public final class MainThreadMonitor {
    /**
     * Static handler consulted under ids "1" to "4", one for each method.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * 主线程阻塞或当前进程ANR时执行任务
     */
    public static void runWhenReady(final Context context, final TraceDumpTask crashTask) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{context, crashTask});
            return ;
        }
        // Any Throwable, including an interrupt during sleep or an exception from the task itself,
        // ends the method silently.
        try {
            // A blocked queue runs the task at once, without polling for ANR state.
            if (isMainThreadBlocked()) {
                crashTask.run();
                return;
            }

            // Because of the pre-decrement, the loop runs with tryCount 3, 2, 1 and 0: four
            // checks, each followed by a 500 ms sleep, for about 2 s in all before giving up
            // without running the task.
            int tryCount = 4;
            while (--tryCount >= 0) {
                if (hasProcessError(context)) {
                    crashTask.run();
                    return;
                }
                Thread.sleep(500L);
            }
        } catch (Throwable throwable) {
            // ignore...
        }
    }

    /**
     * 是否存在未暂停(处于前台)的Activity
     *
     */
    public static boolean isActivityPaused() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (Boolean) surgeon.surgeon$dispatch("3", new Object[0]);
        }
        try {
            // Any missing class, method or field here lands in the catch and yields false.
            final Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            final Method activityThreadMethod = activityThreadClass.getDeclaredMethod("currentActivityThread");
            activityThreadMethod.setAccessible(true);
            final Object activityThread = activityThreadMethod.invoke(null);

            final Field activitiesField = activityThreadClass.getDeclaredField("mActivities");
            activitiesField.setAccessible(true);
            final Map activities = (Map) activitiesField.get(activityThread);
            if (activities == null || activities.isEmpty()) {
                return false;
            }

            Field activityRecordPausedField = null;
            for (final Object activityRecord : activities.values()) {
                // The field is looked up once from the first record's class and reused for the
                // remaining records.
                if (activityRecordPausedField == null) {
                    activityRecordPausedField = activityRecord.getClass().getDeclaredField("paused");
                    activityRecordPausedField.setAccessible(true);
                }

                // Returns true on the first record whose paused flag is false; if every record is
                // paused, the result is false.
                if (!activityRecordPausedField.getBoolean(activityRecord)) {
                    return true;
                }
            }
        } catch (Throwable e) {
            // ignore...
        }
        return false;
    }

    /**
     * 当前主线程是否被阻塞了
     *
     */
    public static boolean isMainThreadBlocked() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Boolean) surgeon.surgeon$dispatch("2", new Object[0]);
        }
        try {
            final MessageQueue mainQueue = Looper.getMainLooper().getQueue();
            // mMessages is the head of the queue, the message due soonest.
            final Field field = mainQueue.getClass().getDeclaredField("mMessages");
            field.setAccessible(true);
            final Message message = (Message) field.get(mainQueue);
            if (message != null) {
                final long when = message.getWhen();
                // 主线程消息队列中的消息如果超过10s没有执行,则认为当前线程已处于Block状态
                long uptimeMillis = SystemClock.uptimeMillis();
                // For example, a head message due at uptime 50000 and still queued at 53000 gives
                // a delay of 3000, which counts as blocked under the 2000 threshold but not under
                // 10000. A null head (empty queue) means not blocked.
                long delay = uptimeMillis - when;
                // 如果有Activity处于前台,这里取2s
                long mainThreadBlockDelay = 10000L;
                if (isActivityPaused()) {
                    mainThreadBlockDelay = 2000L;
                }
                return delay > mainThreadBlockDelay;//是否卡住
            }
        } catch (Throwable e) {
            // ignore...
        }
        return false;
    }

    /**
     * 判断当前是否发生了进程异常
     *
     */
    public static boolean hasProcessError(final Context context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (Boolean) surgeon.surgeon$dispatch("4", new Object[]{context});
        }
        final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        final List<ActivityManager.ProcessErrorStateInfo> errorStateInfoList = activityManager.getProcessesInErrorState();
        // A null or empty list means no process is in an error state.
        if (errorStateInfoList == null || errorStateInfoList.isEmpty()) {
            return false;
        }

        for (ActivityManager.ProcessErrorStateInfo notRespondingInfo : errorStateInfoList) {
            // Only NOT_RESPONDING entries count; crash entries for this pid are ignored.
            if (notRespondingInfo.condition == ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING) {
                int currentPid = android.os.Process.myPid();
                if (notRespondingInfo.pid == currentPid) {
                    return true;
                }
            }
        }
        return false;
    }
}
