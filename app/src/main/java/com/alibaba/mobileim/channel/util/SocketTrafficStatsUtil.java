/*
 * Keeps per-command socket statistics in two static maps keyed by cmdId: how many times add was
 * called for each id, and the summed response sizes passed to addResponseSize. Every method
 * synchronizes on the class, the getters return copies rather than the live maps, and clear
 * empties both maps.
 */
package com.alibaba.mobileim.channel.util;

import java.util.HashMap;
import java.util.Map;

public class SocketTrafficStatsUtil {

    public static Map<Integer,Integer> sSocketCountMap  = new HashMap<Integer, Integer>();
    public static  Map<Integer,Integer> sSocketResponseMap = new HashMap<Integer, Integer>();

    public synchronized static void add(int cmdId) {
        Object obj = sSocketCountMap.get(cmdId);
        if (obj == null) {
            // The first call for a cmdId starts its count at 1, so three calls to add(7) leave 7
            // mapped to 3.
            sSocketCountMap.put(cmdId, 1);
        } else {
            if (obj instanceof Integer) {
                sSocketCountMap.put(cmdId, ((Integer) obj).intValue() + 1);
            }
        }
        WxLog.d("test","cmdId:"+cmdId);
    }

    public synchronized static void clear(){
        sSocketCountMap.clear();
        sSocketResponseMap.clear();
    }

    public synchronized static Map<Integer,Integer> getSocketTrafficStats(){
        return new HashMap<Integer,Integer>(sSocketCountMap);
    }

    public synchronized static Map<Integer,Integer> getSocketResponseTrafficStats(){
        return new HashMap<Integer,Integer>(sSocketResponseMap);
    }

    public synchronized static void addResponseSize(int cmdId,int size){
        Object obj = sSocketResponseMap.get(cmdId);
        if (obj == null) {
            // The first size for a cmdId is stored as given and later ones are added to it, so
            // sizes 100 then 50 give 150; the int sum wraps past Integer.MAX_VALUE.
            sSocketResponseMap.put(cmdId, size);
        } else {
            if (obj instanceof Integer) {
                sSocketResponseMap.put(cmdId, ((Integer) obj).intValue() + size);
            }
        }
        WxLog.d("test","cmdId response:"+cmdId);
    }
}
