/*
 * Keeps two process-wide tallies keyed by command id: how many times add was called for each
 * command, and the sum of response sizes passed to addResponseSize. The methods synchronize on the
 * class, the getters return copies so callers can read without holding the lock, and clear resets
 * both maps.
 */
package com.alibaba.wxlib.track;

import com.alibaba.wxlib.log.BaseLog;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

public class SocketTrafficStatsUtil {

    public static Map<Integer, Integer> sSocketCountMap = new HashMap<>();
    public static Map<Integer, Integer> sSocketResponseMap = new HashMap<>();

    static {
        ReportUtil.addClassCallTime(-1572713017);
    }

    public static synchronized void add(int cmd){

        Object objCount = sSocketCountMap.get(cmd);

        // The first call for an id stores 1 and later calls increment it, so three calls for cmd 5
        // leave 5 → 3.
        if (objCount == null) {
            sSocketCountMap.put(cmd, 1);
        } else if (objCount instanceof Integer) {
            int cnt = (int) objCount;
            sSocketCountMap.put(cmd, cnt + 1);
        }
        BaseLog.d("test", "cmdId:" + cmd);
    }

    public static synchronized void  clear(){

        sSocketCountMap.clear();
        sSocketResponseMap.clear();
    }

    public static synchronized Map<Integer, Integer> getSocketTrafficStats(){
        // A copy, so callers iterate a snapshot unaffected by later updates.
        return new HashMap<Integer, Integer>(sSocketCountMap);
    }

    public static synchronized Map<Integer, Integer> getSocketResponseTrafficStats(){
        return new HashMap<Integer, Integer>(sSocketResponseMap);
    }

    public static synchronized void addResponseSize(int cmdId, int len){
        Object objCount = sSocketResponseMap.get(cmdId);

        if (objCount == null) {
            // Sizes accumulate in an int: 100 then 250 for the same id leaves 350.
            sSocketResponseMap.put(cmdId, len);
        } else if (objCount instanceof Integer) {
            int cnt = (int) objCount;
            sSocketResponseMap.put(cmdId, cnt + len);
        }
        BaseLog.d("test", "cmdId response:" + cmdId );

    }

}
