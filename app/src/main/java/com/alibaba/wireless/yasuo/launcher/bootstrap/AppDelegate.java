package com.alibaba.wireless.yasuo.launcher.bootstrap;

import android.content.Context;

/**
 * The application's launch entry: the Application hands its lifecycle steps to it, and it runs
 * the launch tasks that belong to each step.
 */
public interface AppDelegate {

    void attachBaseContext(Context base);

    void onCreate();

    void onSchemaWaked();

    void onSchemaPushWaked();
}
