/*
 * Builds AppEvent instances, one factory method per EventEnum constant. Each method pairs the
 * caller's user nick, timestamp and extra with the app version from FullLinkUtils.getAppVersion()
 * and a fixed constant. Every method returns AppEvent, including those for the device constants,
 * so those events also carry a user nick and app version and map to the AppEvent columns.
 */
package com.alibaba.mobileim.fulllink.events;

import com.alibaba.mobileim.fulllink.utils.FullLinkUtils;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class EventFractory {
    static {
        ReportUtil.addClassCallTime(-40319054);
    }

    /**
     * The app version is read on each call, not cached, so an event records whatever version
     * FullLinkUtils reports when it is created.
     */
    public static AppEvent createDeviceBootEvent(String userNick,long ts,String extra){
        return new AppEvent(userNick, FullLinkUtils.getAppVersion(),EventEnum.DeviceBoot,ts,extra);
    }

    public static AppEvent createDeviceShutDownEvent(String userNick,long ts,String extra){
        return new AppEvent(userNick,FullLinkUtils.getAppVersion(),EventEnum.DeviceShutDown,ts,extra);
    }

    public static AppEvent createDeviceNetOnEvent(String userNick,long ts,String extra){
        return new AppEvent(userNick,FullLinkUtils.getAppVersion(),EventEnum.DeviceNetOn,ts,extra);
    }

    public static AppEvent createDeviceNetOffEvent(String userNick,long ts,String extra){
        return new AppEvent(userNick,FullLinkUtils.getAppVersion(),EventEnum.DeviceNetOff,ts,extra);
    }

    public static AppEvent createDeviceScreenOnEvent(String userNick,long ts,String extra){
        return new AppEvent(userNick,FullLinkUtils.getAppVersion(),EventEnum.DeviceScreenOn,ts,extra);
    }

    public static AppEvent createDeviceScreenOffEvent(String userNick,long ts,String extra){
        return new AppEvent(userNick,FullLinkUtils.getAppVersion(),EventEnum.DeviceScreenOff,ts,extra);
    }

    /**
     * The timestamp is used exactly as given and is part of the AppEvent table's unique key. Two
     * login events for the same nick with the same ts cannot both be inserted.
     */
    public static AppEvent createAppIMLoginEvent(String userNick,long ts,String extra){
        return new AppEvent(userNick,FullLinkUtils.getAppVersion(),EventEnum.AppIMLogin,ts,extra);
    }

    public static AppEvent createAppIMLogoutEvent(String userNick,long ts,String extra){
        return new AppEvent(userNick,FullLinkUtils.getAppVersion(),EventEnum.AppIMLogout,ts,extra);
    }

    public static AppEvent createAppIMConLostEvent(String userNick,long ts,String extra){
        return new AppEvent(userNick,FullLinkUtils.getAppVersion(),EventEnum.AppIMConLost,ts,extra);
    }

    public static AppEvent createAppTCMConnectedEvent(String userNick,long ts,String extra){
        return new AppEvent(userNick,FullLinkUtils.getAppVersion(),EventEnum.AppTCMConnected,ts,extra);
    }

    public static AppEvent createAppTCMConLostEvent(String userNick,long ts,String extra){
        return new AppEvent(userNick,FullLinkUtils.getAppVersion(),EventEnum.AppTCMConLost,ts,extra);
    }
}
