// Stand-in for the Halo framework subscriber UserTrackSubscriber (com.alibaba.android.halo.base.event.subscribers, missing from the in-tree copy): a "userTrack" event's fields (page, eventId, arg1..arg3, args) go to the global track adapter.
package com.alibaba.android.halo.base.event.subscribers;

import com.alibaba.android.halo.base.HaloEngine;
import com.alibaba.android.halo.base.event.base.BaseEvent;
import com.alibaba.android.halo.base.event.base.BaseSubscriber;
import com.alibaba.android.halo.base.plugin.HaloTrackAdapter;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class UserTrackSubscriber extends BaseSubscriber {
    public static final String TAG = "userTrack";

    @Override
    protected void onHandleEvent(BaseEvent event) {
        JSONObject fields = event.getComponentEventFields();
        if (fields == null || HaloEngine.getGlobalConfig() == null) {
            return;
        }
        HaloTrackAdapter trackAdapter = HaloEngine.getGlobalConfig().getTrackAdapter();
        if (trackAdapter == null) {
            return;
        }
        HashMap<String, String> properties = new HashMap<>();
        JSONObject args = fields.getJSONObject("args");
        if (args != null) {
            for (Map.Entry<String, Object> entry : args.entrySet()) {
                properties.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        trackAdapter.send(fields.getString("page"), fields.getIntValue("eventId"), fields.getString("arg1"),
                fields.getString("arg2"), fields.getString("arg3"), properties);
    }
}
