// Stand-in for the APM SDK class Apm: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.application.common;

public class Apm {

    public interface OnActivityLifecycleCallbacks {
    }

    public interface OnApmEventListener {
    }

    public interface OnAppLaunchListener {
    }

    public interface OnPageListener {
    }
}
