/*
 * Records an exposure on attach and removes itself on the first detach, so later re-attachments
 * are not recorded.
 */
package com.alibaba.wireless.zenlarex.web;

import android.view.View;

import com.alibaba.wireless.ut.DataTrack;

public final class ViewAttachTracker implements View.OnAttachStateChangeListener {
    @Override
    public final void onViewAttachedToWindow(View v) {
        DataTrack.getInstance().viewExpose("AliUnifiedWebErrorView");
    }

    @Override
    public final void onViewDetachedFromWindow(View v) {
        if (v != null) {
            v.removeOnAttachStateChangeListener(this);
        }
    }
}
