// Stand-in for the Halo UI framework class RefreshSubscriber: the "refresh" event redraws the page from the data it holds.
// It lies in src/main/java because it extends the tree's BaseSubscriber.
package com.alibaba.android.halo.base.event.subscribers;

import com.alibaba.android.halo.base.event.annotation.SubscriberExtension;
import com.alibaba.android.halo.base.event.base.BaseEvent;
import com.alibaba.android.halo.base.event.base.BaseSubscriber;

@SubscriberExtension(
        commitProcessStart = false
)
public class RefreshSubscriber extends BaseSubscriber {
    public static final String TAG = "refresh";

    @Override
    protected void onHandleEvent(BaseEvent event) {
        mHaloEngine.refresh();
    }
}
