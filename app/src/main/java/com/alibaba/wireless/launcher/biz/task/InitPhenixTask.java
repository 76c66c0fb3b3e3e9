package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.image.ImageService;
import com.taobao.android.launcher.biz.task.LauncherTask;

import java.util.HashMap;

import service.ServiceLocator;

/**
 * @ClassName InitPhenixTask
 * @Description 初始化图片库
 */
public class InitPhenixTask extends LauncherTask {
    private static transient ISurgeon $surgeonFlag;

    public InitPhenixTask(String str) {
        super(str);
    }

    @Override
    public void run(Application application, HashMap<String, Object> map) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, application, map});
            return;
        }
        ServiceLocator.get(ImageService.class);
    }
}
