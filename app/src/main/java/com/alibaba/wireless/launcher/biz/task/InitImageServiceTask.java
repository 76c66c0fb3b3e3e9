/*
 * Launcher task that, when run, fetches the ImageService from ServiceManager so the service is
 * obtained during startup; the returned instance is discarded.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.taobao.android.launcher.biz.task.TaggedTask;

import java.util.HashMap;

public class InitImageServiceTask extends TaggedTask {
    public InitImageServiceTask(String name) {
        super(name);
    }

    @Override
    public void run(Application application, HashMap<String, Object> stringObjectHashMap) {
        ServiceManager.get(ImageService.class);
    }
}
