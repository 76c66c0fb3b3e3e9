// Stand-in for the outside class VelsaRoAppStatusMultiProcessCallbacks (com.taobao.android.velsaro.status, not served): the Velsaro (BehaviX) on-device behaviour SDK: the members that the app calls, with plain default answers.
package com.taobao.android.velsaro.status;

import android.app.Activity;
import android.os.Bundle;

public class VelsaRoAppStatusMultiProcessCallbacks {
    public VelsaRoAppStatusMultiProcessCallbacks() {
    }

    public void onActivityCreated(int a0, int a1, Activity a2, Bundle a3) {
    }

    public void onActivityDestroyed(int a0, int a1, Activity a2) {
    }

    public void onActivityPaused(int a0, int a1, Activity a2) {
    }

    public void onActivityResumed(int a0, int a1, Activity a2) {
    }

    public void onActivitySaveInstanceState(int a0, int a1, Activity a2, Bundle a3) {
    }

    public void onSwitchBackground() {
    }

    public void onSwitchForeground() {
    }
}
