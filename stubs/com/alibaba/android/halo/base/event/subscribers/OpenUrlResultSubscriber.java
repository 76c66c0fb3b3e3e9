// Stand-in for the Halo framework subscriber OpenUrlResultSubscriber (com.alibaba.android.halo.base.event.subscribers, missing from the in-tree copy): opens the event's url for a result, with the event's requestCode.
package com.alibaba.android.halo.base.event.subscribers;

import com.alibaba.android.halo.base.event.base.BaseEvent;
import com.alibaba.android.halo.base.plugin.nav.HaloNavAdapter;

public class OpenUrlResultSubscriber extends OpenUrlSubscriber {
    public static final String TAG = "openUrlResult";

    @Override
    protected void navigate(HaloNavAdapter nav, BaseEvent event, String url) {
        Object requestCode = event.getDefaultDataFromEvent("requestCode");
        int code = requestCode == null ? 0 : Integer.parseInt(String.valueOf(requestCode));
        nav.forResult(code).toUri(url);
    }
}
