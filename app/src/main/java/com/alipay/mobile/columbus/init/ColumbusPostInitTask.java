/*
 * When run, registers a new ConfigUpdateTask with ColumbusService, so config reloading on each
 * activity resume starts from this point.
 */
package com.alipay.mobile.columbus.init;

import android.util.Log;

import com.alipay.mobile.columbus.ColumbusService;
import com.alipay.mobile.columbus.config.ConfigUpdateTask;

public class ColumbusPostInitTask implements Runnable{
    private static final String TAG = "[Questionnaire]PostInitTask";

    @Override
    public void run() {
        Log.i(TAG, "哥伦布初始化 postInit..");
        ColumbusService.getInstance().addJalneNex(new ConfigUpdateTask());
    }
}
