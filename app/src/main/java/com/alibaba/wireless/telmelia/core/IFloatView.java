/*
 * Floating view contract: it loads content with layout params, attaches to or detaches from a
 * parent, and shows or dismisses with runnables; a Provider builds one from an activity and a
 * config.
 */
package com.alibaba.wireless.telmelia.core;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public interface IFloatView {

    TelmeLiaConfig getFloatConfig();

    void loadView(View view, ViewGroup.LayoutParams lp);

    boolean attach(ViewGroup parent);

    void show(Activity activityContext, ViewGroup parent, Runnable dismiss);

    void dismiss(Runnable attach);

    ViewGroup detach();

    interface Provider {

        IFloatView create(Activity activityContext, TelmeLiaConfig config);
    }
}
