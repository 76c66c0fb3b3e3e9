// Stand-in for the process-interaction (IPC) SDK interface MultiProcessLifeCycleCallback:
// activity lifecycle events of the app's processes (with the process's id).
package com.taobao.process.interaction.lifecycle;

import android.app.Activity;
import android.os.Bundle;

public interface MultiProcessLifeCycleCallback {

    void onActivityCreated(int lpid, int pid, Activity activity, Bundle savedInstanceState);

    void onActivityStarted(int lpid, int pid, Activity activity);

    void onActivityResumed(int lpid, int pid, Activity activity);

    void onActivityPaused(int lpid, int pid, Activity activity);

    void onActivityStopped(int lpid, int pid, Activity activity);

    void onActivitySaveInstanceState(int lpid, int pid, Activity activity, Bundle outState);

    void onActivityDestroyed(int lpid, int pid, Activity activity);

    void onProcessDestroyed(int lpid);
}
