// Stand-in for the process-interaction (IPC) SDK interface PREnvironmentService: what the app
// tells the SDK about the process it runs in.
package com.taobao.process.interaction.api;

import android.app.Activity;
import android.app.Application;

import java.lang.ref.WeakReference;

public interface PREnvironmentService {

    Application getApplicationContext();

    String getProcessName();

    int getLpid();

    WeakReference<Activity> getTopActivity();

    String defaultPlatform();
}
