/*
 * Drives periodic tasks from a one-shot broadcast alarm re-armed on every 60000 ms heartbeat.
 * registerAlarm builds the PendingIntent and registers this receiver; startNow or scheduleNext arm
 * AlarmManager, and onReceive runs runDueTasks and arms the next alarm. runDueTasks lowers every
 * Task2 countdown by one heartbeat and hands due tasks to TaskExecutor2 inside TaskRunnable, which
 * resets the countdown. stop and cancel only set destroyed, so the receiver unregisters itself on
 * the next broadcast, and resume registers again and restarts. Each method defers to
 * surgeon$dispatch when InstrumentAPI.support reports its id.
 */
package com.alibaba.wireless.core.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.adapter.PendingIntentAdapter;
import com.alibaba.wireless.adapter.ReceiverAdapter;
import com.alibaba.wireless.util.ApplicationHolder;

import java.util.Collection;
import java.util.concurrent.ConcurrentHashMap;

import logging.AppLog;
import logging.GlobalFlags;
import logging.TaskExecutor2;

public class TimeLooper extends BroadcastReceiver {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Whichever of instance() and restart() runs first creates it, with the application or the
     * given context respectively.
     */
    public static TimeLooper sInstance;

    // 基础心跳 60 秒
    public final int interval = 1000 * 60;

    /**
     * Raw map from task name to Task2; registering an existing name replaces its entry and
     * countdown.
     */
    public final ConcurrentHashMap tasks;

    public final Context context;

    /**
     * alarmManager and pendingIntent are set by registerAlarm and must exist before startNow,
     * scheduleNext or setInterval arm or cancel the alarm.
     */
    public AlarmManager alarmManager;

    public PendingIntent pendingIntent;

    public long lastStartTime;

    public boolean destroyed = false;

    /**
     * Registers the receiver but arms no alarm, so ticks begin only after start, startNow, resume
     * or restart.
     */
    public TimeLooper(Context context) {
        this.context = context;
        this.tasks = new ConcurrentHashMap();
        // 注册闹钟监听事件
        registerAlarm(context);

    }

    public static final TimeLooper instance() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (TimeLooper) surgeon.surgeon$dispatch("1", new Object[0]);
        }

        if (sInstance == null) {
            sInstance = new TimeLooper(ApplicationHolder.getApplication());
        }
        return sInstance;
    }

    /**
     * 重新启动 Looper
     *
     */
    public static void restart(Context context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{context});
            return;
        }
        if (sInstance == null) {
            sInstance = new TimeLooper(context);
        }
        sInstance.resume();
    }

    /**
     * 注册闹钟变化监听广播事件
     *
     */
    public final void registerAlarm(Context context) {
        // Called by the constructor and again by resume, which needs it after onReceive has
        // unregistered a destroyed looper; setPackage limits the broadcast to this app.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, context, "time.loop.action.name"});
            return;
        }

        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        String timeLood = "time.loop.action.name";
        Intent intent = new Intent(timeLood);
        intent.setPackage(ApplicationHolder.getApplication().getPackageName());
        pendingIntent = PendingIntentAdapter.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        IntentFilter timeLooperFilter = new IntentFilter(timeLood);
        ReceiverAdapter.registerReceiver(this.context, this, timeLooperFilter);
    }

    /**
     * 执行已到期的队列任务
     *
     */
    public final void runDueTasks() {
        // Countdowns also drop on the extra call from startNow, so resuming brings each task one
        // beat closer; due tasks are only submitted, and their countdown is reset later on the
        // executor thread.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            surgeon.surgeon$dispatch("15", new Object[]{this});
            return;
        }

        if (tasks == null) {
            return;
        }
        Collection<Task2> task2List = tasks.values();
        for (Task2 task2 : task2List) {
            task2.nextRunTime -= this.interval; // 每个心跳周期减去一次基础心跳间隔
            if (task2.nextRunTime <= 0) {
                TaskExecutor2.execute(new TaskRunnable(task2));
            }
        }
    }

    /**
     * 在任务线程池中执行任务前，会重置任务的 nextRunTime 属性数值
     */
    public final class Task2 {
        public final String name;
        public final Runnable task;
        public final int interval;
        // 为 -1 说明在下一次心跳时执行；否则是相对于当前的剩余时间
        public long nextRunTime; // ms

        public Task2(String name, Runnable task, int interval, boolean flag) {
            this.name = name;
            this.task = task;
            this.interval = interval;

            // With flag set the countdown starts at -1, so the next runDueTasks submits it;
            // otherwise interval 120000 gives 180000, which reaches 0 on the third heartbeat.
            if (flag) {
                this.nextRunTime = -1; // first time run right now
            } else {
                this.nextRunTime = TimeLooper.this.interval + interval;
            }
        }
    }

    /**
     * Arms the alarm from a TaskExecutor2 thread, reusing the same PendingIntent; a negative delay
     * falls back to the heartbeat.
     */
    public final void scheduleNext(final long delayMillis) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            surgeon.surgeon$dispatch("13", new Object[]{this, delayMillis});
            return;
        }

        TaskExecutor2.execute(new Runnable() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public final void run() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this});
                    return;
                }

                long realDelay = delayMillis < 0 ? interval : delayMillis;
                lastStartTime = System.currentTimeMillis();
                alarmManager.set(AlarmManager.RTC, lastStartTime + realDelay, pendingIntent);
            }
        });
    }

    /**
     * A null context is ignored; when destroyed it unregisters and arms nothing, ending the loop
     * until resume. Otherwise each matching tick books the following one.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            surgeon.surgeon$dispatch("14", new Object[]{this, context, intent});
            return;
        }

        if (GlobalFlags.isDebuggable()) {
            AppLog.logDebug("TimeLooper", "onRecieve! an interval trigger");
        }
        if (context == null) {
            return;
        }
        if (this.destroyed) {
            context.unregisterReceiver(this);
            return;
        }
        String timeLoop = "time.loop.action.name";
        if (timeLoop.equals(intent.getAction())) {
            runDueTasks();
            scheduleNext(interval); // 定时任务
        }
    }

    /**
     * 注册定时循环监听不会立即执行任务
     *
     * @param task     Runnable.run()
     * @param interval 单位：毫秒
     * @see #registerTask(String, Runnable, int, boolean)
     */
    public void registerTask(String taskName, Runnable task, int interval) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, taskName, task, interval});
            return;
        }

        registerTask(taskName, task, interval, false);
    }

    /**
     * 注册定时循环监听
     */
    public void registerTask(String taskName, Runnable task, int interval, boolean needDoNow) {
        // Countdowns are checked only once per heartbeat, so interval 90000 first runs on the
        // third tick and then every second tick, 120000 ms apart.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, taskName, task, interval, needDoNow});
            return;
        }

        tasks.put(taskName, new Task2(taskName, task, interval, needDoNow));
    }

    /**
     * A run already submitted to the executor still happens.
     */
    public void removeTask(String taskName) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this, taskName});
            return;
        }

        tasks.remove(taskName);
    }

    /**
     * 返回轮循间隔时间，单位：毫秒
     *
     * @return 单位：毫秒
     * @see #setInterval
     */
    public int getInterval() {
        // Always the fixed heartbeat; setInterval does not change it.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "17")) {
            return (Integer) surgeon.surgeon$dispatch("17", new Object[]{this});
        }

        return interval;
    }

    /**
     * Only re-times the next alarm: the argument minus time since lastStartTime, e.g. 30000
     * requested 10000 ms after arming gives 20000; a negative result falls back to the heartbeat.
     */
    public void setInterval(int interval) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            surgeon.surgeon$dispatch("16", new Object[]{this, interval});
            return;
        }

        if (lastStartTime != -1) {
            long offset = System.currentTimeMillis() - lastStartTime;
            long realDelay = interval - offset;

            if (alarmManager != null && pendingIntent != null) {
                alarmManager.cancel(pendingIntent);
            }

            scheduleNext(realDelay);
        }
    }

    /**
     * 停止 Looper
     */
    public void stop() {
        // An alarm already armed still fires, and onReceive then unregisters the receiver.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this});
            return;
        }

        if (GlobalFlags.isDebuggable()) {
            AppLog.logDebug("TimeLooper", "stop!");
        }
        destroyed = true;
    }

    /**
     * 启动 Looper
     */
    public void start() {
        // Arms the first alarm one heartbeat ahead without running tasks, unlike startNow.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this});
            return;
        }

        scheduleNext(interval);
    }

    /**
     * about what to do when resume app!
     */
    public void resume() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this});
            return;
        }

        if (GlobalFlags.isDebuggable()) {
            AppLog.logDebug("TimeLooper", "resume!");
        }
        destroyed = false;

        registerAlarm(context);
        startNow();
    }

    /**
     * startNow 会自动计时，如果不立刻执行之前的任务，而从现在开始计时闹钟，调用 start 方法
     *
     * @see #start()
     */
    public void startNow() {
        // Arms the alarm on the calling thread, unlike scheduleNext, which goes through the
        // executor.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this});
            return;
        }

        runDueTasks();
        if (GlobalFlags.isDebuggable()) {
            AppLog.logDebug("TimeLooper", "startNow!");
        }
        lastStartTime = System.currentTimeMillis();
        alarmManager.set(AlarmManager.RTC, lastStartTime + interval, pendingIntent);
    }

    public boolean isDestory() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (Boolean) surgeon.surgeon$dispatch("5", new Object[]{this});
        }

        return this.destroyed;
    }

    public void cancel() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this});
            return;
        }

        this.destroyed = true;
    }
}
