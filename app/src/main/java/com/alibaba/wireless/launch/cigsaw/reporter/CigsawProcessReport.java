/*
 * Receives the process name as resolved by four sources (ActivityManager, Application, a secure
 * lookup and ActivityThread) and records each as a custom tracking event whose type names the
 * source. Events are not sent at once; they are posted to a main-thread handler and run ten
 * seconds later.
 */
package com.alibaba.wireless.launch.cigsaw.reporter;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.wireless.cigsaw.core.common.ProcessReport;
import com.alibaba.wireless.ut.DataTrack;

public class CigsawProcessReport implements ProcessReport.Reporter  {
    private static final String ACTIVITYMANAGER = "ActivityManager";
    private static final String APPLICATION = "Application";
    private static final String SECURE = "Secure";
    private static final String ACTIVITYTHREAD = "ActivityThread";
    /**
     * Bound to the main looper, so the delayed tracking calls run on the UI thread whichever
     * thread reports.
     */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    /**
     * Delay in milliseconds: 1000 * 10 = 10,000 ms.
     */
    private static final int SEND_DATA_TIME = 1000 * 10;
    private final static String TAG = "CigsawProcessReport";

    @Override
    public void onProcessNameFromActivityManager(String process) {
        sendEvent(ACTIVITYMANAGER,process);
    }

    @Override
    public void onProcessNameFromApplication(String process) {
        sendEvent(APPLICATION,process);
    }

    @Override
    public void onProcessNameSecure(String process) {
        sendEvent(SECURE,process);

    }

    @Override
    public void onProcessNameFromActivityThread(String process) {
        sendEvent(ACTIVITYTHREAD,process);
    }

    private void sendEvent(String type, final String value){
        // Each call captures its own type and value, so repeated reports of the same name produce
        // repeated events.
        Runnable runnable = () -> DataTrack.getInstance().customEvent(TAG,type,value,null,null);
        HANDLER.postDelayed(runnable,SEND_DATA_TIME);
    }
}
