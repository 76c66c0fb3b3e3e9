// Stand-in for the task-graph scheduler class h: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.android.job.core;

import android.util.Log;

public class h<T> {
    public Object a;

    public Object a(String value) {
        return null;
    }

    public void b(String value, String value2) {
        Log.d("h", "b: " + String.valueOf(value) + ", " + String.valueOf(value2));
    }
}
