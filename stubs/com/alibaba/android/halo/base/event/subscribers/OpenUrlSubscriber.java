// Stand-in for the Halo framework subscriber OpenUrlSubscriber (com.alibaba.android.halo.base.event.subscribers, missing from the in-tree copy): opens the event's url through the global navigation service.
package com.alibaba.android.halo.base.event.subscribers;

import android.text.TextUtils;

import com.alibaba.android.halo.base.HaloEngine;
import com.alibaba.android.halo.base.event.base.BaseEvent;
import com.alibaba.android.halo.base.event.base.BaseSubscriber;
import com.alibaba.android.halo.base.plugin.nav.HaloNavAdapter;

public class OpenUrlSubscriber extends BaseSubscriber {
    public static final String TAG = "openUrl";

    @Override
    protected void onHandleEvent(BaseEvent event) {
        String url = (String) event.getDefaultDataFromEvent("url");
        if (TextUtils.isEmpty(url) || HaloEngine.getGlobalConfig() == null
                || HaloEngine.getGlobalConfig().getHaloNavServiceInterface() == null) {
            return;
        }
        HaloNavAdapter nav = HaloEngine.getGlobalConfig().getHaloNavServiceInterface().from(getContext());
        navigate(nav, event, url);
    }

    protected void navigate(HaloNavAdapter nav, BaseEvent event, String url) {
        nav.toUri(url);
    }
}
