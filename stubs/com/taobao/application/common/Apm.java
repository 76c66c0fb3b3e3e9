// Stand-in for the APM SDK class Apm: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.application.common;

import android.app.Activity;
import android.os.Bundle;

public class Apm {

    public interface OnActivityLifecycleCallbacks {
        // Not every implementer has this one.
        default void showInfo(String value) {
        }

        void onActivityCreated(Activity activity, Bundle savedInstanceState);

        void onActivityStarted(Activity activity);

        void onActivityResumed(Activity activity);

        void onActivityPaused(Activity activity);

        void onActivityStopped(Activity activity);

        void onActivitySaveInstanceState(Activity activity, Bundle bundle);

        void onActivityDestroyed(Activity activity);
    }

    public interface OnApmEventListener extends IApmEventListener {
    }

    public interface OnAppLaunchListener extends IAppLaunchListener {
        void onLaunchChanged(int launchType, int launchStage);
    }

    public interface OnPageListener extends IPageListener {
        void onPageChanged(String page, int state, long time);
    }
}
