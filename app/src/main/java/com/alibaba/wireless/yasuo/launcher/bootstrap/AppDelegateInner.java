package com.alibaba.wireless.yasuo.launcher.bootstrap;

import android.app.Application;

import com.taobao.android.job.core.task.TaskProvider;
import com.taobao.android.launcher.config.Generator;

/**
 * The delegate that does the launch work: bound once to the application, its options, the task
 * set and the task graph generator, before any lifecycle step reaches it.
 */
public interface AppDelegateInner extends AppDelegate {

    void bindApp(Application application, Options options, TaskProvider<String, Void> taskProvider, Generator<String> moduleRegister);
}
