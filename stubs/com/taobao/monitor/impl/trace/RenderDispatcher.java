// Stand-in for the APM SDK class RenderDispatcher: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.monitor.impl.trace;

import android.util.Log;
import com.taobao.monitor.impl.processor.custom.Page;

public class RenderDispatcher {
    public void onPageInteractive(Page page, long number) {
        Log.d("RenderDispatcher", "onPageInteractive: " + String.valueOf(page) + ", " + String.valueOf(number));
    }

    public void onPageLoadError(Page page, int number) {
        Log.d("RenderDispatcher", "onPageLoadError: " + String.valueOf(page) + ", " + String.valueOf(number));
    }

    public void onPageRenderPercent(Page page, float number, long number2) {
        Log.d("RenderDispatcher", "onPageRenderPercent: " + String.valueOf(page) + ", " + String.valueOf(number) + ", " + String.valueOf(number2));
    }

    public void onPageRenderStart(Page page, Object value) {
        Log.d("RenderDispatcher", "onPageRenderStart: " + String.valueOf(page) + ", " + String.valueOf(value));
    }

    public void onPageVisible(Page page, long number) {
        Log.d("RenderDispatcher", "onPageVisible: " + String.valueOf(page) + ", " + String.valueOf(number));
    }

    public void onTriggeredPageVisible(Page page, long number) {
        Log.d("RenderDispatcher", "onTriggeredPageVisible: " + String.valueOf(page) + ", " + String.valueOf(number));
    }
}
