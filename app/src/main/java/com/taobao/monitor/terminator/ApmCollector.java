/*
 * Per-Activity collector contract with onPrepare and a map-returning onAction; threadOn supplies a
 * java.util.concurrent Executor, not this package's.
 */
package com.taobao.monitor.terminator;

import android.app.Activity;

import java.util.Map;

public interface ApmCollector {

    public void onPrepare(Activity activity);

    public Map<String,Object> onAction(Activity activity);

    public java.util.concurrent.Executor threadOn();

}
