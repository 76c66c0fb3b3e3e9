/*
 * Measures how long the chat page takes to load its data and then draw its UI, and reports both
 * through MsgAsyncMonitor.commitStat. A shared AtomicInteger steps from 0 to 4, and each call
 * advances it only from the step it expects, in this order: start, startDataLoadTime,
 * endDataLoadTime, startUiLoadTime, endUiLoadTime. A call made out of order or repeated returns
 * without recording anything, so each metric is reported at most once until start resets the
 * counter.
 */
package com.taobao.message.kit.apmmonitor.chatpage;

import android.os.SystemClock;
import android.taobao.zenlarex.extra.uc.e;

import com.taobao.message.kit.util.CurrentUserInfoUtil;
import com.taobao.message.kit.util.MsgAsyncMonitor;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class ChatPageLoad {
    private static final ChatPageLoad instance = new ChatPageLoad();
    private ChatPageLoad(){

    }
    public static  ChatPageLoad getInstance(){
        return instance;
    }
    private AtomicInteger stopCount = new AtomicInteger(0);

    public void start(){
        stopCount.set(0);
    }
    private long startDateLoadTime = 0;
    private long startUiLoadTime = 0;
    public void endDataLoadTime(int size,String type){
       // Moves only from 1 to 2; e.g. a data start at 1000 ms and this call at 1300 ms give
       // dataLoadTime 300.
       if(!stopCount.compareAndSet(1,2)) return;
        HashMap<String,String> dimArgs = e.a( "type", type);
        HashMap<String, Double> values = new HashMap<>();
        values.put("dataLoadTime",(double)SystemClock.elapsedRealtime() - startDateLoadTime);
        values.put("loadSize",(double)size);
        MsgAsyncMonitor.commitStat("messageBox", "ChatPageLoad",dimArgs, values);
    }
    public void endUiLoadTime(int size){
        // The step still advances to 4 when no user info is found, and in that case nothing is
        // reported for this load.
        if(!stopCount.compareAndSet(3,4)) return;
        CurrentUserInfoUtil.Info info = CurrentUserInfoUtil.getInfo();
        if(info != null){
            HashMap<String,String> dimArgs = new HashMap<>();
            dimArgs.put("type", info.bizType +"");
            HashMap<String, Double> values = new HashMap<>();
            values.put("uiLoadTime",(double)SystemClock.elapsedRealtime() - startUiLoadTime);
            // Measured from the data-load start, so it covers both phases.
            values.put("totalLoadTime",(double)SystemClock.elapsedRealtime() - startDateLoadTime);
            values.put("loadSize",(double)size);
            MsgAsyncMonitor.commitStat("messageBox", "ChatPageLoad",dimArgs, values);
        }
    }
    public void startDataLoadTime(){
        if(!stopCount.compareAndSet(0,1)) return;
        startDateLoadTime = SystemClock.elapsedRealtime();
    }
    public void startUiLoadTime(){
        if(!stopCount.compareAndSet(2,3)) return;
        startUiLoadTime = SystemClock.elapsedRealtime();
    }
}
