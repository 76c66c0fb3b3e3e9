/*
 * Answers four named actions, each bound by an @Action annotation, with network and location state
 * for the caller of an EventContext. Every action reads the context from the event and reports
 * failure through EventCallBackUtil.callFailed when it is null. Otherwise the action packs its
 * answer into an EventResult and passes it to callSuccess. The handler keeps no state of its own,
 * so the actions can be called in any order.
 */
package com.alibaba.wireless.event.handler.network;

import android.content.Context;
import android.location.LocationManager;

import com.alibaba.wireless.event.anno.Action;
import com.alibaba.wireless.event.callback.EventResult;
import com.alibaba.wireless.event.core.EventContext;
import com.alibaba.wireless.event.handler.IEventHandler;
import com.alibaba.wireless.event.util.EventCallBackUtil;
import com.alibaba.wireless.locate.LocateInfo;
import com.alibaba.wireless.locate.LocateManager;
import com.alibaba.wireless.util.NetWorkUtils;

import java.util.HashMap;

public class AliNetWorkEventHandler implements IEventHandler {


    @Action(action = "isAvailable")
    public void isAvailable(EventContext eventContext) {


        Context context = eventContext.context;
        if (context == null) {

            EventCallBackUtil.callFailed(eventContext);
        } else {
            EventResult eventResult = new EventResult();
            // The boolean is sent as the text "true" or "false" under the key "isavailable", and
            // the application context is used rather than the caller's context.
            eventResult.addData("isavailable", String.valueOf(NetWorkUtils.isNetworkAvailable(context.getApplicationContext())));
            EventCallBackUtil.callSuccess(eventContext, eventResult);



        }


    }

    @Action(action = "getNetworkType")
    public void getNetworkType(EventContext eventContext) {
        Context context = eventContext.context;
        if (context == null) {

            EventCallBackUtil.callFailed(eventContext);
        } else {
            EventResult eventResult = new EventResult();
            // nettype is the string form of whatever NetWorkUtils.getNetworkType returns.
            eventResult.addData("nettype", String.valueOf(NetWorkUtils.getNetworkType(context.getApplicationContext())));
            EventCallBackUtil.callSuccess(eventContext, eventResult);



        }
    }

    @Action(action = "isGpsEnable")
    public void isGpsEnable(EventContext eventContext) {
        Context context = eventContext.context;
        if (context == null) {

            EventCallBackUtil.callFailed(eventContext);
        } else {
            EventResult eventResult = new EventResult();
            // The flag comes from isOPen, so "gpsenable" is "true" even when only network location
            // is on.
            eventResult.addData("gpsenable", String.valueOf(isOPen(context.getApplicationContext())));
            EventCallBackUtil.callSuccess(eventContext, eventResult);


        }
    }

    @Action(action = "getGpsInfo")
    public void getGpsInfo(EventContext eventContext) {
        Context context = eventContext.context;
        if (context == null) {

            EventCallBackUtil.callFailed(eventContext);
        } else {


            // Sized for the three keys put below; unlike the other actions, these values keep
            // their own types instead of being turned into strings.
            HashMap<String, Object> rs = new HashMap<>(3);
            // Latitude, longitude and city all come from the one LocateInfo returned here.
            LocateInfo info = LocateManager.getLastLocation();
            rs.put("lat", info.getLatitude());
            rs.put("lon", info.getLongtitude());
            rs.put("city", info.getCity());
            EventCallBackUtil.callSuccess(eventContext, new EventResult(rs));
        }
    }


    private boolean isOPen(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps = locationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);
        boolean network = locationManager.isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER);
        // Either provider is enough: GPS off and network on gives true, and only both off gives
        // false.
        return gps || network;

    }

}
