// Stand-in for the outside interface VelsaRoAppStatusMultiProcessCallbacks (com.taobao.android.velsaro.status, not served): the Velsaro (BehaviX) on-device behaviour SDK's multi-process app-status callbacks, as the app implements and calls them.
package com.taobao.android.velsaro.status;

import android.app.Activity;
import android.os.Bundle;

public interface VelsaRoAppStatusMultiProcessCallbacks {
    void onActivityCreated(int a0, int a1, Activity activity, Bundle bundle);

    void onActivityDestroyed(int a0, int a1, Activity activity);

    void onActivityPaused(int a0, int a1, Activity activity);

    void onActivityResumed(int a0, int a1, Activity activity);

    void onActivityStarted(int a0, int a1, Activity activity);

    void onActivityStopped(int a0, int a1, Activity activity);

    void onActivitySaveInstanceState(int a0, int a1, Activity activity, Bundle bundle);

    void onSwitchBackground();

    void onSwitchForeground();
}
