// Stand-in for the Halo UI framework class SubmitSubscriber: the "submit" event hands the event to the engine's submit.
// It lies in src/main/java because it extends the tree's BaseSubscriber.
package com.alibaba.android.halo.base.event.subscribers;

import com.alibaba.android.halo.base.event.annotation.SubscriberExtension;
import com.alibaba.android.halo.base.event.base.BaseEvent;
import com.alibaba.android.halo.base.event.base.BaseSubscriber;

@SubscriberExtension(
        needControlFrequency = true
)
public class SubmitSubscriber extends BaseSubscriber {
    public static final String TAG = "submit";

    @Override
    protected void onHandleEvent(BaseEvent event) {
        mHaloEngine.submit(event);
    }
}
