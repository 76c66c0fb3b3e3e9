/*
 * Measures once whether avatar preloading completed before an end point, and reports a hit or a
 * miss to MsgMonitor. start is called on each preload success and keeps restamping the start time
 * until a result is recorded. end stamps the end time once and reports.
 */
package com.taobao.message.chat.component.category.optimization;

import android.os.SystemClock;

import com.taobao.message.kit.util.MsgMonitor;

import java.util.concurrent.atomic.AtomicBoolean;

public class ConversationPreLoadMonitor {
    private static ConversationPreLoadMonitor instance = new ConversationPreLoadMonitor();

    private  ConversationPreLoadMonitor(){

    }

    /**
     * 上报 两者相减
     */
    private long startTime = 0;
    private long endTime = 0;
    private AtomicBoolean isRecord = new AtomicBoolean(false);

    private static final String MOUDULE_NAME = "ModuleConHeadPreLoad";

    private static final String MONITOR_POINT = "HIT";

    public void start() {
        if (isRecord.get()) {
            return;
        }

        startTime = SystemClock.elapsedRealtime();
    }

    public void end(){
        // compareAndSet lets only the first end call report; later calls return immediately.
        if(!isRecord.compareAndSet(false,true)){
            return;
        }

        endTime = SystemClock.elapsedRealtime();
        monitor();
    }

    public void monitor() {
        // Example: a last start at 1,000 ms and an end at 1,500 ms reports a hit. If start never
        // ran, startTime stays 0 and a miss is reported.
        if(startTime!=0 && startTime<=endTime){ //预加载数据先执行完成 或者 还未start(不会进到这里)，认为命中
            MsgMonitor.commitSuccess(MOUDULE_NAME, MONITOR_POINT);
        }else {
            MsgMonitor.commitFail(MOUDULE_NAME, MONITOR_POINT, "1", "命中失败");
        }
    }

    public static ConversationPreLoadMonitor getInstance() {
        return instance;
    }
}
