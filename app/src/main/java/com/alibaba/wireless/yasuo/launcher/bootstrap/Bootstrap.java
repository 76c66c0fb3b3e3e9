/*
 * Exposes the launcher's application lifecycle hooks through a wrapper that forwards every call to
 * one inner delegate. The nested Builder collects the application, options, task provider and
 * module generator, and build() hands them to the private constructor, which binds them into the
 * inner delegate straight away. Each lifecycle method then forwards unchanged, so calls must
 * follow the inner delegate's order: bind at build, then attach, then create.
 */
package com.alibaba.wireless.yasuo.launcher.bootstrap;

import android.app.Application;
import android.content.Context;

import com.taobao.android.job.core.task.TaskProvider;
import com.taobao.android.launcher.config.Generator;

public class Bootstrap implements AppDelegate {

    /**
     * The inner delegate is always the alibaba-package AppDelegate, and each Bootstrap gets its
     * own instance.
     */
    private final AppDelegateInner delegate = new com.alibaba.wireless.yasuo.launcher.bootstrap.alibaba.AppDelegate();

    private Bootstrap(Application application, Options options, TaskProvider<String, Void> taskProvider, Generator<String> moduleRegister) {
        delegate.bindApp(application, options, taskProvider, moduleRegister);
    }

    @Override
    public void attachBaseContext(Context base) {
        delegate.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        delegate.onCreate();
    }

    @Override
    public void onSchemaWaked() {
        this.delegate.onSchemaWaked();
    }

    @Override
    public void onSchemaPushWaked() {
        delegate.onSchemaPushWaked();
    }

    public static class Builder {

        private final Application application;
        private final Options options;
        private final TaskProvider<String, Void> taskProvider;
        private final Generator<String> generator;

        public Builder(Application app, Options options, TaskProvider<String, Void> taskDataProvider, Generator<String> moduleRegister) {
            this.application = app;
            this.options = options;
            this.taskProvider = taskDataProvider;
            this.generator = moduleRegister;
        }

        /**
         * Each call creates a new Bootstrap and so binds again, which reinitialises
         * LauncherRuntime and overwrites its static receiver and configuration.
         */
        public AppDelegate build() {
            return new Bootstrap(application, options, taskProvider, generator);
        }

    }

}
