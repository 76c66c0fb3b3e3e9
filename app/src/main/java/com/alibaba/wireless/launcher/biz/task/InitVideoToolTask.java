/*
 * Registers three handler classes with WVPluginManager, each under its own fixed string name. A
 * page must request the exact string to reach the matching class, so renaming a string changes
 * what page scripts have to call.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;
import android.taobao.windvane.jsbridge.WVPluginManager;

import com.alibaba.wireless.container.zenlarex.AliSpeechRecognizer;
import com.alibaba.wireless.container.zenlarex.ShortVideoPickHandler;
import com.alibaba.wireless.launcher.biz.video.ShortVideoToolHandler;
import com.taobao.android.launcher.biz.task.LaunchTask;

import java.util.HashMap;

public class InitVideoToolTask extends LaunchTask {
    public InitVideoToolTask(String name) {
        super(name);
    }

    @Override
    public void run(Application app, HashMap<String, Object> args) {
        // Registers these names as ZenlaRex JS bridge plugins so pages can call them.
        WVPluginManager.registerPlugin("AliShortVideoTool", ShortVideoToolHandler.class);
        WVPluginManager.registerPlugin("AliShortVideoPick", ShortVideoPickHandler.class);
        WVPluginManager.registerPlugin("AliSpeechRecognizer", AliSpeechRecognizer.class);
    }
}
