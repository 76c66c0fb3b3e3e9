// Stand-in for the APM SDK class CustomPageLifecycleDispatcher: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.monitor.impl.trace;

import android.util.Log;
import com.taobao.monitor.impl.processor.custom.Page;

public class CustomPageLifecycleDispatcher {
    public void onPageAppear(Page page, long number) {
        Log.d("CustomPageLifecycleDispatcher", "onPageAppear: " + String.valueOf(page) + ", " + String.valueOf(number));
    }
}
