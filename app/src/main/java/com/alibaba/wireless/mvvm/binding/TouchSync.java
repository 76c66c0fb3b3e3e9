/*
 * Event sync for the touch key: it installs a TouchListener, replacing any touch listener already
 * set on the view.
 */
package com.alibaba.wireless.mvvm.binding;

import android.view.View;

import com.alibaba.wireless.mvvm.support.BindContext;

public final class TouchSync implements IEventSync {

    @Override
    public final void bindEvent(View view, String eventName, BindContext bindContext) {
        view.setOnTouchListener(new TouchListener(bindContext, eventName));
    }
}
