/*
 * Starts user tracking with three tags: app key, TTID and version name. It passes the debuggable
 * flag and a trailing false to utInit. InitUserTrackTask adds language, region and preload tags
 * and uses the overload without the last argument.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;

import com.alibaba.wireless.ut.DataTrackInit;
import com.alibaba.wireless.util.AliConfigHolder;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.android.launcher.biz.task.LaunchTask;

import java.util.HashMap;

import logging.GlobalFlags;

public class InitUserTrackLiteTask extends LaunchTask {
    public InitUserTrackLiteTask(String name) {
        super(name);
    }

    @Override
    public void run(Application app, HashMap<String, Object> args) {
        HashMap<String, String> tags = new HashMap<String, String>();
        tags.put("appkey", AliConfigHolder.getAppKey());
        tags.put("ttid", AppUtil.getTTID());
        tags.put("appversion", AppUtil.getVersionName());


        DataTrackInit.utInit(app, tags, GlobalFlags.isDebuggable(), false);
    }
}
