/*
 * Hides a component through the engine: the one named by the event's "componentName" value, or the
 * component that raised the event when that value is empty or null. The annotation turns off the
 * start alarm, and onHandleEvent reports neither success nor failure.
 */
package com.alibaba.android.halo.base.event.subscribers;

import android.text.TextUtils;

import com.alibaba.android.halo.base.event.annotation.SubscriberExtension;
import com.alibaba.android.halo.base.event.base.BaseEvent;
import com.alibaba.android.halo.base.event.base.BaseSubscriber;

/**
 * Set the hidden action for a single component status, controlled by the visible property
 */
@SubscriberExtension(
        commitProcessStart = false
)
public class HideComponentSubscriber extends BaseSubscriber {
    public static final String TAG = "hideComponent";

    @Override
    protected void onHandleEvent(BaseEvent event) {
        String target = (String) event.getDefaultDataFromEvent("componentName");
        if (TextUtils.isEmpty(target)) {
            mHaloEngine.hideComponent(mComponent);
        } else {
            mHaloEngine.hideComponent(target);
        }
    }
}
