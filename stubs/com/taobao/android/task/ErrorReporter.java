// Stand-in for the Coordinator SDK (com.taobao.android.task) class ErrorReporter: where a task that ran too long is
// reported. No monitoring server is here, so the report goes to the log.
package com.taobao.android.task;

import android.util.Log;

class ErrorReporter {
    private static final String TAG = "Coordinator";

    static void reportCoordinatorTimeout(String name, long cost, String type) {
        Log.w(TAG, type + " " + name + " ran " + cost + " ms");
    }
}
