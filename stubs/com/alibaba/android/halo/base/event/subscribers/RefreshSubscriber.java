// Stand-in for the Halo framework subscriber RefreshSubscriber (com.alibaba.android.halo.base.event.subscribers, missing from the in-tree copy): a "refresh" event redraws the page from the data the engine holds.
package com.alibaba.android.halo.base.event.subscribers;

import com.alibaba.android.halo.base.event.base.BaseEvent;
import com.alibaba.android.halo.base.event.base.BaseSubscriber;

public class RefreshSubscriber extends BaseSubscriber {
    public static final String TAG = "refresh";

    @Override
    protected void onHandleEvent(BaseEvent event) {
        mHaloEngine.refresh();
    }
}
