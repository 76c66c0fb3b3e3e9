/*
 * Closes the engine's popup window and reports success right away, which clears the in-process
 * flag so the base class sends no second success.
 */
package com.alibaba.android.halo.base.event.subscribers;

import com.alibaba.android.halo.base.event.base.BaseEvent;
import com.alibaba.android.halo.base.event.base.BaseSubscriber;

/**
 * Subscriptions that close the pop-up window
 */

public class ClosePopupWindowSubscriber extends BaseSubscriber {
    public static final String TAG = "closePopupWindow";

    @Override
    protected void onHandleEvent(BaseEvent event) {
        mHaloEngine.closePopupWindow();
        commitProcessSuccess();
    }
}
