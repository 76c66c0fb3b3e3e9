// Stand-in for the Halo UI framework class UserTrackSubscriber: the "userTrack" event sends the hit that its fields
// describe (page, eventId, arg1 to arg3, args) through the engine's track adapter.
// It lies in src/main/java because it extends the tree's BaseSubscriber.
package com.alibaba.android.halo.base.event.subscribers;

import com.alibaba.android.halo.base.HaloEngine;
import com.alibaba.android.halo.base.event.annotation.SubscriberExtension;
import com.alibaba.android.halo.base.event.base.BaseEvent;
import com.alibaba.android.halo.base.event.base.BaseSubscriber;
import com.alibaba.android.halo.base.plugin.HaloTrackAdapter;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

@SubscriberExtension(
        commitProcessStart = false
)
public class UserTrackSubscriber extends BaseSubscriber {
    public static final String TAG = "userTrack";

    @Override
    protected void onHandleEvent(BaseEvent event) {
        JSONObject fields = event.hasEventFields() ? event.getComponentEventFields() : getComponentEventFields();
        if (fields == null) {
            return;
        }
        Map<String, String> args = new HashMap<>();
        JSONObject extArgs = fields.getJSONObject("args");
        if (extArgs != null) {
            for (Map.Entry<String, Object> entry : extArgs.entrySet()) {
                args.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        HaloTrackAdapter trackAdapter = HaloEngine.getGlobalConfig() == null
                ? null : HaloEngine.getGlobalConfig().getTrackAdapter();
        if (trackAdapter == null) {
            trackAdapter = new HaloTrackAdapter();
        }
        trackAdapter.send(fields.getString("page"), fields.getIntValue("eventId"),
                fields.getString("arg1"), fields.getString("arg2"), fields.getString("arg3"), args);
    }
}
