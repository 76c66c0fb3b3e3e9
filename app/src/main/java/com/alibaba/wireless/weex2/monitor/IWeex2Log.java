/*
 * Declares logging callbacks for a Weex2 instance's lifecycle (start, finish, failure, enter,
 * leave, destroy) and for bridge calls, plus creating and exposing a FalcoSpan tied to an
 * Activity.
 */
package com.alibaba.wireless.weex2.monitor;

import android.app.Activity;

import com.taobao.analysis.v3.FalcoSpan;

public interface IWeex2Log {
    void callBridge(String str, String str2, String str3, int i);

    FalcoSpan getSpan();

    void initSpan(Activity activity);

    void instanceDestroy(String str, int i);

    void instanceEnter(String str, int i);

    void instanceLeave(String str, boolean z, int i);

    void instanceLoadFailed(String str, String str2, int i);

    void instanceLoadFinished(String str, int i);

    void instanceStartLoad(String str, int i);
}
