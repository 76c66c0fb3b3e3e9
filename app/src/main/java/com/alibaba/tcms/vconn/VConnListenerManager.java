/*
 * Keeps one process-wide registry of channel-connection listeners and app-install listeners, each
 * in a concurrent map keyed by the listener's class name. Callers register through the add methods
 * and read back the live collections to notify them. The single instance is built in the static
 * initializer, so getInstance never returns null.
 */
package com.alibaba.tcms.vconn;

import com.alibaba.tcms.utils.PushLog;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class VConnListenerManager {

    private static VConnListenerManager instance;

    static {
        ReportUtil.addClassCallTime(1222518621);
        instance = new VConnListenerManager();
    }

    public static VConnListenerManager getInstance() {
        return instance;
    }

    /**
     * Keyed by class name, so registering a second listener of the same class replaces the first
     * instead of adding another.
     */
    private Map<String, ChannelConnectionListener> channelConnectionMap = new ConcurrentHashMap<String, ChannelConnectionListener>();

    private Map<String, AppInstallListener> appInstallListenerMap = new ConcurrentHashMap<String, AppInstallListener>();

    private static final String TAG = "VConnListenerManager";

    /**
     * A null listener is ignored, not stored.
     */
    public void addChannelConnectionListener(ChannelConnectionListener tcmConnectedListener) {
        if (tcmConnectedListener == null) {
            return;
        }
        channelConnectionMap.put(tcmConnectedListener.getClass().getName(), tcmConnectedListener);
    }

    /**
     * Returns the live map, not a copy, so later registrations show up in it; iterating while
     * others add entries does not throw.
     */
    public Map<String, ChannelConnectionListener> getTcmConnectedListeners() {
        return channelConnectionMap;
    }


    public void addAppInstallListener(AppInstallListener listener) {
        appInstallListenerMap.put(listener.getClass().getName(), listener);
    }

    /**
     * A live view of the map's values, so it reflects later additions and replacements.
     */
    public Collection<AppInstallListener> getAppInstallListeners() {
        return appInstallListenerMap.values();
    }

    private void printChannelListeners(){
        for(Map.Entry<String, ChannelConnectionListener> iterator:channelConnectionMap.entrySet()){
            PushLog.i(TAG, "key:"+iterator.getKey()+"---value:"+iterator.getValue());
        }
    }
}
