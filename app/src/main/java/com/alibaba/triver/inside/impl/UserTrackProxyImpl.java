/*
 * Forwards user-track calls from the kit API to UT analytics. Control clicks are sent as hits on
 * the fixed page name Page_MiniApp, exposure tags are set on the default tracker, and the device
 * id comes from UTDevice for the given context. The class holds no state.
 */
package com.alibaba.triver.inside.impl;

import android.content.Context;
import android.view.View;

import com.alibaba.triver.kit.api.proxy.IUserTrackProxy;
import com.alibaba.wireless.belrevia.Dog;
import com.ut.device.UTDevice;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

import java.util.Map;

public class UserTrackProxyImpl implements IUserTrackProxy {

    static {
        Dog.watch(2, "com.taobao.android:triver_inside");
        Dog.watch(3, "com.taobao.android:triver_kit_api");
    }

    @Override
    public void controlHit(String controlName, Map<String, String> properties) {
        // Uses the same page name as TriverMonitorProxyImpl.controlHit, so hits from both proxies
        // land under one page.
        UTHitBuilders.UTControlHitBuilder builder = new UTHitBuilders.UTControlHitBuilder("Page_MiniApp", controlName);
        builder.setProperties(properties);
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }

    @Override
    public void setExposureTag(View trackedView, String pageName, String aPageSPM, Map<String, String> pageProperties) {
        UTAnalytics.getInstance().getDefaultTracker().setExposureTag(trackedView, pageName, aPageSPM, pageProperties);
    }

    @Override
    public String getUtdid(Context context) {
        return UTDevice.getUtdid(context);
    }
}
