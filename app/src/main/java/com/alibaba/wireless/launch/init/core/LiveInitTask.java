/*
 * Sets up live features at startup. LiveCenter is initialized with two fixed identifiers, then the
 * IVideo service gets its own init if ApplicationBundleContext provides one; if it does not, that
 * step is skipped.
 */
package com.alibaba.wireless.launch.init.core;

import com.alibaba.wireless.launch.init.BaseInitTask;
import com.alibaba.wireless.livecore.LiveCenter;
import com.alibaba.wireless.sharelibrary.ApplicationBundleContext;
import com.alibaba.wireless.sharelibrary.video.IVideo;

/**
 * live初始化
 */
public class LiveInitTask extends BaseInitTask {
    @Override
    public void execute(String processName) {

        LiveCenter.init("ALIB2B", "wl_cbu");
        IVideo video = (IVideo) ApplicationBundleContext.getInstance().getService(IVideo.class);
        if (video != null) {
            video.init();
        }
    }

    @Override
    public String getTaskName() {
        return "live";
    }
}
