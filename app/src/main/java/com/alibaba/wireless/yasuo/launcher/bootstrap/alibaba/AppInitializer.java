package com.alibaba.wireless.yasuo.launcher.bootstrap.alibaba;

import android.app.Application;

import com.alibaba.wireless.yasuo.launcher.bootstrap.Options;
import com.taobao.android.job.core.task.TaskProvider;
import com.taobao.android.launcher.config.Generator;

import app.launch.LaunchConfig;

/**
 * The launch delegate bound from the app's launch config: the package (app key), the process
 * (channel) and the launch time become the delegate's options.
 */
public class AppInitializer extends AppDelegate {

    public void bindApp(Application application, LaunchConfig config, TaskProvider<String, Void> taskProvider, Generator<String> generator) {
        Options options = new Options();
        options.packageName = config.appKey;
        options.processName = config.channel;
        options.startTime = config.launchTime;
        bindApp(application, options, taskProvider, generator);
    }
}
