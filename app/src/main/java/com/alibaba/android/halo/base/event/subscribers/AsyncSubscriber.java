/*
 * Passes the event and its component to the engine's async method. The annotation turns off the
 * start alarm, so no "commit" alarm is sent before handing off.
 */
package com.alibaba.android.halo.base.event.subscribers;

import com.alibaba.android.halo.base.event.annotation.SubscriberExtension;
import com.alibaba.android.halo.base.event.base.BaseEvent;
import com.alibaba.android.halo.base.event.base.BaseSubscriber;

/**
 * 异步任务子类
 */
@SubscriberExtension(
        commitProcessStart = false
)
public class AsyncSubscriber extends BaseSubscriber {
    public static final String TAG = "async";

    @Override
    protected void onHandleEvent(BaseEvent event) {

        //触发异步逻辑
        mHaloEngine.async(mComponent, event);
    }
}
