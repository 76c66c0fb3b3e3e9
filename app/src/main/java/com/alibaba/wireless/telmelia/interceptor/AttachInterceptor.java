/*
 * Attaches the TelmeLia container to a given parent view as one chain step, and continues the
 * chain only when built as visible.
 */
package com.alibaba.wireless.telmelia.interceptor;

import android.app.Activity;
import android.view.ViewGroup;

import com.alibaba.wireless.telmelia.core.TelmeLia;

public class AttachInterceptor implements Interceptor<TelmeLia> {
    private ViewGroup mParentView;
    private boolean mIsVisible;

    public AttachInterceptor(boolean isVisible, ViewGroup parentView) {
        mIsVisible = isVisible;
        mParentView = parentView;
    }

    @Override
    public void onInterceptor(Activity activity, TelmeLia telmeLia, InterceptorChain chain) {
        telmeLia.getContainer().onAttach(mParentView);
        // When not visible, the container stays attached but no later chain step runs.
        if (!mIsVisible) {
            return;
        }
        chain.onInterceptor(activity, telmeLia, chain);
    }
}
