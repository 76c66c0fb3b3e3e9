/*
 * Starts the DAI SDK with the given application and configuration, hooks the red envelope and
 * search tasks into it, and schedules a model preload three seconds later.
 */
package com.alibaba.wireless.dai;

import android.app.Application;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.dai.redenvtask.DetailRedEnvTask;
import com.alibaba.wireless.dai.tipstask.TipsTask;
import com.alibaba.wireless.util.Handler_;
import com.tmall.android.dai.DAI;
import com.tmall.android.dai.DAIConfiguration;
import com.tmall.android.dai.internal.jsbridge.WalleJsEventHandle;
import com.tmall.android.dai.internal.windvane.WVMessageChannel;

import java.util.HashMap;

public class DaiInit {
    public static final String UTD_ID_TAG = "utdid";
    public static final String USER_ID_TAG = "userid";
    public static final String TTID_TAG = "ttid";
    public static final String APPNAME_TAG = "appName";
    public static final String EXTRA_MODEL_NAME = "com.tmall.android.dai.intent.extra.MODEL_NAME";
    public static final String EXTRA_RESULT = "com.tmall.android.dai.intent.extra.RESULT";
    public static final String EXTRA_OUTPUT_DATA = "com.tmall.android.dai.intent.extra.OUTPUT_DATA";

    public static void daiInit(Application application, DAIConfiguration daiConfiguration, HashMap<String,String> basicDefaultUtArgs){
        // The Java-to-JS handle is installed before DAI.initialize, so it is already in place
        // while the SDK starts up.
        WalleJsEventHandle.setJavaToJsHandle(WVMessageChannel.getInstance());
        DAI.initialize(application, daiConfiguration);

        // register returns at once unless the app package is com.alibaba.wireless, so in other
        // packages this call adds no listeners.
        DetailRedEnvTask.getInstance().register();

        Handler_.getInstance(false).postDelayed(new Runnable() {    //启动3s后预加载处刊模型
            @Override
            public void run() {
                // Any Throwable from the preload is caught and dropped, so a failed preload does
                // not propagate out of the posted task.
                try{
                    TipsTask.preLoadModel();
                }catch (Throwable e){
                }

            }
        },3000);
    }
}
