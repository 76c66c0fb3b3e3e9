/*
 * Replaces the default sink: it builds a UT custom hit from the first argument, the event id,
 * three more arguments and the properties, then sends it through the UT default tracker.
 */
package com.alibaba.android.halo.base.plugin;

import com.ut.mini.UTAnalytics;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.Map;

/**
 * UserTrackAdapter
 * @desc 通过UT发送埋点的代理
 */
public class UserTrackAdapter extends HaloTrackAdapter {

    @Override
    public void send(String arg1, int eventId, String arg2, String arg3, String arg4, Map<String, String> args) {
        UTOriginalCustomHitBuilder utBuilder = new UTOriginalCustomHitBuilder(arg1, eventId, arg2, arg3 ,arg4, args);
        UTAnalytics.getInstance().getDefaultTracker().send(utBuilder.build());
    }
}
