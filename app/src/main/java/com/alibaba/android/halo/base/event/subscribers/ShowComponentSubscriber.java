// Stand-in for the Halo UI framework class ShowComponentSubscriber: the counterpart of HideComponentSubscriber.
// It lies in src/main/java because it extends the tree's BaseSubscriber.
package com.alibaba.android.halo.base.event.subscribers;

import android.text.TextUtils;

import com.alibaba.android.halo.base.event.annotation.SubscriberExtension;
import com.alibaba.android.halo.base.event.base.BaseEvent;
import com.alibaba.android.halo.base.event.base.BaseSubscriber;

@SubscriberExtension(
        commitProcessStart = false
)
public class ShowComponentSubscriber extends BaseSubscriber {
    public static final String TAG = "showComponent";

    @Override
    protected void onHandleEvent(BaseEvent event) {
        // Without a componentName the component that fired the event is shown; otherwise the
        // named one is.
        String target = (String) event.getDefaultDataFromEvent("componentName");
        if (TextUtils.isEmpty(target)) {
            mHaloEngine.showComponent(mComponent);
        } else {
            mHaloEngine.showComponent(target);
        }
    }
}
