/*
 * Collects image load outcomes and, when failures cluster, uploads the recent log through a timer
 * task. Fail and cancel logs go to ImageMonitorQueue and feed traceFail, which counts failures
 * inside a 60-second window opened by the first one. Once the count reaches 3 and no task is
 * pending, startTimeLooper registers a TimeLooper task with a 60-second period that calls commit
 * and then removes itself. commit sends the queued logs through a DPathAdapter, empties the queues
 * and reopens the gate. Success logs are only queued and never feed the counter.
 */
package com.alibaba.wireless.image.fresco.monitor;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.core.util.TimeLooper;
import com.alibaba.wireless.image.fresco.view.DPathAdapter;

public class ImageMonitor {

    private static transient ISurgeon $surgeonFlag;

    /**
     * Gives each registered task a distinct name: ImageMonitorTimer0, ImageMonitorTimer1, and so
     * on.
     */
    private static long timerCount = 0;
    private static long lastTraceStartTime = 0;
    private static int failCount = 0;
    /**
     * True from the moment a task is registered until commit runs, so a burst of failures
     * registers only one task.
     */
    private static boolean startTimerLooper = false;

    public static int commitCount = 0;
    /** 上次提交时间 */
    public static long lastCommitTime = 0;

    public static synchronized void addFailLog(String msg){
        if(InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{msg});
            return;
        }
        ImageMonitorQueue.addFailLog(msg);
        traceFail();
    }

    public static synchronized void addCancelLog(String msg) {
        if(InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{msg});
            return;
        }
        ImageMonitorQueue.addCancelLog(msg);
        traceFail();
    }

    public static synchronized void addSuccessLog(String msg){
        if(InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{msg});
            return;
        }
        ImageMonitorQueue.addSuccessLog(msg);
    }

    /**
     * 短时间内产生多次失败时，启动定时任务提交失败详情
     */
    public static void traceFail(){
        if(InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[0]);
            return;
        }
        // The first failure seen opens the window. For example, failures at 0 s, 20 s and 50 s
        // give failCount 3 and arm the timer. A failure at 75 s lies outside the window, so
        // failCount drops to 1 and the window restarts at 75 s.
        if (lastTraceStartTime == 0) {
            lastTraceStartTime = System.currentTimeMillis();
        }
        if ((System.currentTimeMillis() - lastTraceStartTime) <= 60 * 1000) {
            failCount++;
        }else{
            failCount = 1;
            lastTraceStartTime = System.currentTimeMillis();
        }

        startTimeLooper();
    }

    public synchronized static void startTimeLooper(){
        if(InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[0]);
            return;
        }
        if(!startTimerLooper && failCount >= 3){
            // The Runnable captures taskName so that it can remove itself by the same name.
            final String taskName = "ImageMonitorTimer" + (timerCount++);
            TimeLooper.instance().registerTask(taskName, new Runnable() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void run() {
                    if(InstrumentAPI.support($surgeonFlag, "1")) {
                        $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                        return;
                    }
                    // Removal runs only after commit returns. An exception from either call is
                    // swallowed, and the task then stays registered.
                    try{
                        commit();
                        TimeLooper.instance().removeTask(taskName);
                    } catch (Exception e){
                    }
                }
            }, 60 * 1000, false);

            startTimerLooper = true;
        }
    }

    public static boolean monitorSwitch(){
        if(InstrumentAPI.support($surgeonFlag, "6")) {
            return (boolean) $surgeonFlag.surgeon$dispatch("6", new Object[0]);
        }
        // 0- 3 次，4分钟提交一次
        if(commitCount <= 3 && (System.currentTimeMillis() - lastCommitTime >= 4 * 60 * 1000)){
            return true;
        }
        return false;
    }

    public synchronized static void commit(){
        if(InstrumentAPI.support($surgeonFlag, "7")) {
            $surgeonFlag.surgeon$dispatch("7", new Object[0]);
            return;
        }

        // The queued log JSON is recorded in an "imageRequest" phase of a new DPathAdapter, and
        // finish(false) closes it before the queues are cleared.
        DPathAdapter dPathAdapter = new DPathAdapter("image_service", "DEFAULT", "setImageUrl");
        dPathAdapter.startPhase("imageRequest");
        dPathAdapter.d("imageMonitor", ImageMonitorQueue.getMonitorLog());
        if(Global.isDebug()) {
            Log.e("imageMonitor", ImageMonitorQueue.getMonitorLog());
        }
        dPathAdapter.finish(false);

        ImageMonitorQueue.reset();
        // Clearing the gate lets the next run of three failures register a new task. commitCount
        // and lastCommitTime are the values that monitorSwitch checks.
        startTimerLooper = false;
        commitCount += 1;
        lastCommitTime = System.currentTimeMillis();
    }
}
