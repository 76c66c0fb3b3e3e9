/*
 * Holds the activity and target URL shared by component types, which each supply a TelmeLia
 * builder and a ready instance built from them.
 */
package com.alibaba.wireless.telmelia.comp;

import android.app.Activity;

import com.alibaba.wireless.telmelia.core.TelmeLia;

public abstract class BaseType {
    protected Activity mActivity;
    protected String url;

    public BaseType(Activity activity, String targetUrl) {
        mActivity = activity;
        url = targetUrl;
    }

    protected abstract TelmeLia.Builder newBuilder();

    protected abstract TelmeLia newInstance();
}
