package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;

import com.alibaba.wireless.util.ToastUtil;
import com.taobao.android.launcher.biz.task.TaggedTask;

import java.util.HashMap;

/**
 * Launch task that guards the toast service against the Android 7.1 toast crash.
 */
public class InitToastHookTask extends TaggedTask {
    public InitToastHookTask(String name) {
        super(name);
    }

    @Override
    public void run(Application application, HashMap<String, Object> params) {
        ToastUtil.initToastCompat();
    }
}
