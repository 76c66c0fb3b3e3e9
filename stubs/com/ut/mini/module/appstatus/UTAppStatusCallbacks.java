// Stand-in for the UT user-tracking SDK class UTAppStatusCallbacks: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.ut.mini.module.appstatus;

import android.app.Activity;
import android.os.Bundle;

public class UTAppStatusCallbacks {
    public void onActivityCreated(Activity arg0, Bundle arg1) {
    }

    public void onActivityDestroyed(Activity activity) {
    }

    public void onActivityPaused(Activity arg0) {
    }

    public void onActivityResumed(Activity activity) {
    }

    public void onActivitySaveInstanceState(Activity arg0, Bundle arg1) {
    }

    public void onActivityStarted(Activity arg0) {
    }

    public void onActivityStopped(Activity arg0) {
    }

    public void onSwitchBackground() {
    }

    public void onSwitchForeground() {
    }
}
