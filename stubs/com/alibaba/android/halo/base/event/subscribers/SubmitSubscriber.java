// Stand-in for the Halo framework subscriber SubmitSubscriber (com.alibaba.android.halo.base.event.subscribers, missing from the in-tree copy): a "submit" event hands the page's data to the engine's submit.
package com.alibaba.android.halo.base.event.subscribers;

import com.alibaba.android.halo.base.event.base.BaseEvent;
import com.alibaba.android.halo.base.event.base.BaseSubscriber;

public class SubmitSubscriber extends BaseSubscriber {
    public static final String TAG = "submit";

    @Override
    protected void onHandleEvent(BaseEvent event) {
        mHaloEngine.submit(event);
    }
}
