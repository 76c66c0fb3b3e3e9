package com.alibaba.wireless.launch.init.core;

import com.alibaba.wireless.launch.init.BaseInitTask;
import com.alibaba.wireless.launcher.biz.task.InitArtcTask;
import com.alibaba.wireless.util.AppUtil;

import java.util.HashMap;

/**
 * The flow's step for the real-time audio/video set-up: it runs the launch task that does it.
 */
public class ArtcInitTask extends BaseInitTask {
    @Override
    public void execute(String processName) {
        new InitArtcTask("InitArtcTask").run(AppUtil.getApplication(), new HashMap<String, Object>());
    }

    @Override
    public String getTaskName() {
        return "artc";
    }
}
