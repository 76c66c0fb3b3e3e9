/*
 * Singleton that forwards tracking events to DLog.e, passing the action first and the page name
 * second. Active events are always sent. Passive events are sent only while register() has been
 * called more recently than unregister().
 */
package com.alibaba.wireless.anchor.util;

import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.dlog.DLog;

import java.util.HashMap;
import java.util.Map;

public class LiveAnchorLogManager {

    /**
     * Gates only the passiveTrackAction overloads. It starts false, so passive events are dropped
     * until register() is called.
     */
    private boolean hasRegistered;

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

    private static class StaticSingletonHolder {
        static {
            Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
        }

        private static final LiveAnchorLogManager instance = new LiveAnchorLogManager();
    }

    public static LiveAnchorLogManager getInstance(){
        return StaticSingletonHolder.instance;
    }

    public void register(){
        hasRegistered = true;
    }

    public void unregister(){
        hasRegistered = false;
    }

    public void activeTrackAction(String pageName, String action){
        // The map-less overloads pass a fresh empty map, so DLog always receives a non-null map
        // from them.
        Map map = new HashMap();
        DLog.e(action, pageName, map, null);
    }

    public void activeTrackAction(String pageName, String action, Map<String,String> map){
        DLog.e(action, pageName, map, null);
    }

    public void passiveTrackAction(String pageName, String action, Map<String,String> map){
        if(hasRegistered){
            DLog.e(action, pageName, map, null);
        }
    }

    public void passiveTrackAction(String pageName, String action){
        if(hasRegistered){
            Map map = new HashMap();
            DLog.e(action , pageName, map, null);
        }
    }

}
