// Stand-in for the Halo UI framework class OpenUrlSubscriber: the "openUrl" event opens the url of its fields (or its
// first parameter) through the nav service of the engine's global config.
// It lies in src/main/java because it extends the tree's BaseSubscriber.
package com.alibaba.android.halo.base.event.subscribers;

import android.text.TextUtils;

import com.alibaba.android.halo.base.HaloEngine;
import com.alibaba.android.halo.base.event.annotation.SubscriberExtension;
import com.alibaba.android.halo.base.event.base.BaseEvent;
import com.alibaba.android.halo.base.event.base.BaseSubscriber;
import com.alibaba.android.halo.base.plugin.nav.HaloNavServiceInterface;

@SubscriberExtension(
        needControlFrequency = true
)
public class OpenUrlSubscriber extends BaseSubscriber {
    public static final String TAG = "openUrl";

    @Override
    protected void onHandleEvent(BaseEvent event) {
        String url = (String) event.getDefaultDataFromEvent("url");
        if (TextUtils.isEmpty(url)) {
            commitProcessFailure("url is empty");
            return;
        }
        HaloNavServiceInterface navService = HaloEngine.getGlobalConfig() == null
                ? null : HaloEngine.getGlobalConfig().getHaloNavServiceInterface();
        if (navService == null) {
            commitProcessFailure("no nav service");
            return;
        }
        if (navService.from(mContext).toUri(url)) {
            commitProcessSuccess();
        } else {
            commitProcessFailure(url);
        }
    }
}
