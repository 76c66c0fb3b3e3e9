// Stand-in for the Halo UI framework class OpenUrlResultSubscriber: the "openUrlResult" event opens the url of its
// fields for a result, under the fields' requestCode, through the nav service of the engine's global config.
// It lies in src/main/java because it extends the tree's BaseSubscriber.
package com.alibaba.android.halo.base.event.subscribers;

import android.text.TextUtils;

import com.alibaba.android.halo.base.HaloEngine;
import com.alibaba.android.halo.base.event.annotation.SubscriberExtension;
import com.alibaba.android.halo.base.event.base.BaseEvent;
import com.alibaba.android.halo.base.event.base.BaseSubscriber;
import com.alibaba.android.halo.base.plugin.nav.HaloNavServiceInterface;
import com.alibaba.fastjson.JSONObject;

@SubscriberExtension(
        needControlFrequency = true
)
public class OpenUrlResultSubscriber extends BaseSubscriber {
    public static final String TAG = "openUrlResult";

    @Override
    protected void onHandleEvent(BaseEvent event) {
        JSONObject fields = event.hasEventFields() ? event.getComponentEventFields() : getComponentEventFields();
        String url = fields == null ? null : fields.getString("url");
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
        if (navService.from(mContext).forResult(fields.getIntValue("requestCode")).toUri(url)) {
            commitProcessSuccess();
        } else {
            commitProcessFailure(url);
        }
    }
}
