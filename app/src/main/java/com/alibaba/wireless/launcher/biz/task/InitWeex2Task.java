/*
 * Launch task whose run hands all work to WeexEnv.init, ignoring the application and params it
 * receives.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;

import com.taobao.android.launcher.biz.task.LaunchTask;

import weexenv.WeexEnv;

import java.util.HashMap;

/**
 * 初始化Weex环境
 */
public class InitWeex2Task extends LaunchTask {
    
    public InitWeex2Task(String id) {
        super(id);
    }

    @Override
    public void run(Application application, HashMap<String, Object> params) {
        WeexEnv.init();
    }
}
