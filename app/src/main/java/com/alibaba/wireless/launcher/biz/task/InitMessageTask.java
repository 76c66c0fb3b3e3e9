/*
 * Launcher task whose run step calls MessageManager.init(), which ties message setup to the
 * startup task sequence under the name given to its constructor.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;

import com.alibaba.wireless.wangwang.MessageManager;
import com.taobao.android.launcher.biz.task.TaggedTask;

import java.util.HashMap;

public class InitMessageTask extends TaggedTask {
    public InitMessageTask(String name) {
        super(name);
    }

    @Override
    public void run(Application application, HashMap<String, Object> stringObjectHashMap) {
        MessageManager.init();
    }
}
