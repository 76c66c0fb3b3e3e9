// Stand-in for the Halo framework subscriber ShowComponentSubscriber (com.alibaba.android.halo.base.event.subscribers, missing from the in-tree copy): shows the firing component, or the one named by componentName.
package com.alibaba.android.halo.base.event.subscribers;

import android.text.TextUtils;

import com.alibaba.android.halo.base.event.base.BaseEvent;
import com.alibaba.android.halo.base.event.base.BaseSubscriber;

public class ShowComponentSubscriber extends BaseSubscriber {
    public static final String TAG = "showComponent";

    @Override
    protected void onHandleEvent(BaseEvent event) {
        String target = (String) event.getDefaultDataFromEvent("componentName");
        if (TextUtils.isEmpty(target)) {
            mHaloEngine.showComponent(mComponent);
        } else {
            mHaloEngine.showComponent(target);
        }
    }
}
