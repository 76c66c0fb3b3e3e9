/*
 * Points the report at a screenshot rather than carrying it: the description holds a placeholder
 * token built from the screenshot file's name plus ".img", and no file item is produced.
 */
package com.alibaba.wireless.voiceofusers.monitor.impl;

import android.app.Application;

import com.alibaba.wireless.voiceofusers.monitor.BaseMonitor;
import com.alibaba.wireless.voiceofusers.monitor.IMonitor;
import com.alibaba.wireless.voiceofusers.support.utils.ScreenshotUtils;

import app.utils.NetworkUtils;

import java.io.File;
import java.util.List;

public final class ScreenshotMonitor extends BaseMonitor {

    public ScreenshotMonitor(Application app) {
        super(app);
    }

    @Override
    public List<OutputItem> outputDesc() {
        String fileName = ScreenshotUtils.getScreenshotPath(application);
        StringBuffer sb = new StringBuffer();
        // Only the last path segment is used, so for /x/shot.png the token carries shot.png.img.
        sb.append("{keludeIssueImgfileName=").append(new File(fileName).getName()).append(".img}");
        return NetworkUtils.wrapInList(new IMonitor.OutputItem("问题截屏", sb.toString()));
    }

    @Override
    public List<OutputItem> outputFile() {
        return null;
    }
}
