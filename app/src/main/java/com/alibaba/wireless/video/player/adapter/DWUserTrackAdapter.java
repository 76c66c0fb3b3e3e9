/*
 * Reports video player tracking events to UT analytics through the default tracker. The first
 * commit sends a control hit built from the page, the type and the name. When the type is
 * "expose", it first sends a custom exposure hit through expose. The second commit sends a custom
 * hit carrying an event id and three arguments. Each public method first asks InstrumentAPI
 * whether $surgeonFlag handles its id, and if so passes the call and its arguments there and
 * returns.
 */
package com.alibaba.wireless.video.player.adapter;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.avplayer.IDWUserTrackAdapter;
import com.taobao.statistic.CT;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.HashMap;
import java.util.Map;

public class DWUserTrackAdapter implements IDWUserTrackAdapter {
    private static transient ISurgeon $surgeonFlag;

    public DWUserTrackAdapter() {
    }

    public void commit(String page, String type, String name, Map<String, String> args, Map<String, String> extendParams) {
        if(InstrumentAPI.support($surgeonFlag,"1")){
            $surgeonFlag.surgeon$dispatch("1",new Object[]{this,page, type, name, args, extendParams});
            return;
        }
        // An "expose" event sends the exposure hit and then falls through, so it is also reported
        // as a control hit when the null checks below pass.
        if("expose".equals(type)){
            expose(page,args,extendParams);
        }

        if (page == null || type == null || name == null || args == null) {
            return;
        }
        // extendParams are copied first and args second, so on a shared key the value from args
        // wins.
        Map<String, String> finalProperties = new HashMap<>();
        if (extendParams != null) {
            finalProperties.putAll(extendParams);
        }
        finalProperties.putAll(args);

        // The page gets a "Page_" prefix, and the control name joins CT.valueOf(type) and name
        // with a hyphen.
        UTHitBuilders.UTControlHitBuilder controlHitBuilder = new UTHitBuilders.UTControlHitBuilder("Page_" + page, CT.valueOf(type) + "-" + name);
        controlHitBuilder.setProperties(finalProperties);

        UTAnalytics.getInstance().getDefaultTracker().send(controlHitBuilder.build());
    }

    public void commit(String page, String name, int eventId, String arg1, String arg2, String arg3, Map<String, String> args) {
        if(InstrumentAPI.support($surgeonFlag,"2")){
            $surgeonFlag.surgeon$dispatch("2",new Object[]{this,page, name, eventId, arg1, arg2, arg3, args});
            return;
        }
        // The hit is sent under the fixed page "Page_DWVideo", with the event id and the three
        // argument strings.
        UTOriginalCustomHitBuilder utOriginalCustomHitBuilder = new UTOriginalCustomHitBuilder("Page_DWVideo", eventId, arg1, arg2, arg3, args);

        UTAnalytics.getInstance().getDefaultTracker().send(utOriginalCustomHitBuilder.build());

    }


    public void expose(String page,Map<String, String> map, Map<String, String> sdkMap){
        if(InstrumentAPI.support($surgeonFlag,"3")){
            $surgeonFlag.surgeon$dispatch("3",new Object[]{this,page,map,sdkMap});
            return;
        }
        // A null or empty page sends nothing, since it names both the event and its page.
        if(TextUtils.isEmpty(page)){
            return;
        }
        // map is copied before sdkMap, so sdkMap values override map values on duplicate keys.
        Map<String, String> finalProperties = new HashMap<>();
        if (map != null) {
            finalProperties.putAll(map);
        }
        if (sdkMap != null) {
            finalProperties.putAll(sdkMap);
        }
        UTHitBuilders.UTCustomHitBuilder controlHitBuilder = new UTHitBuilders.UTCustomHitBuilder( page);
        controlHitBuilder.setEventPage(page);
        controlHitBuilder.setProperties(finalProperties);
        UTAnalytics.getInstance().getDefaultTracker().send(controlHitBuilder.build());

    }
}
