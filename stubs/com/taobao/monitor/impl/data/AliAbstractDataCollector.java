// Stand-in for the APM SDK class AliAbstractDataCollector: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.monitor.impl.data;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

public class AliAbstractDataCollector<T> {
    protected final T target;

    /** The page's load-time calculation, which the collector of a page kind sets. */
    protected AliLoadTimeCalculate loadTimeCalculate;

    protected AliAbstractDataCollector(T target) {
        this.target = target;
    }

    protected void initDispatcher() {
    }

    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    public void onActivityStarted(Activity activity) {
    }

    public void onActivityResumed(Activity activity) {
    }

    public void onActivityPaused(Activity activity) {
    }

    public void onActivityStopped(Activity activity) {
    }

    public void onActivityDestroyed(Activity activity) {
    }

    protected void startPageCalculateExecutor(View decorView) {
    }

    protected void stopPageCalculateExecutor() {
    }

    /** The page became usable at usableTime. */
    protected void dispatchUsableChanged(long usableTime) {
    }
}
