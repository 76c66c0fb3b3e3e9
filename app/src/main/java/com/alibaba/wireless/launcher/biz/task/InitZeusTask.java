/*
 * Launch task whose run only calls ZeusInit.initSDK, ignoring the application and parameters; it
 * extends OneTimeTask rather than BaseLaunchTask.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;

import com.alibaba.wireless.divine_zeus.ZeusInit;
import com.taobao.android.launcher.biz.task.OneTimeTask;

import java.util.HashMap;

public class InitZeusTask extends OneTimeTask
{

    public InitZeusTask(String name) {
        super(name);
    }

    @Override
    public void run(Application application, HashMap<String, Object> parameter) {
        ZeusInit.initSDK();
    }
}
