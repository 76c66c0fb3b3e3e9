/*
 * Builds tracking events and sends them through the IUTAdapter registered in TMiraAdapter, all
 * under the page name Page_Mira. Each method returns silently when no adapter is registered;
 * trackForPerformance does so through track4Click. The context-aware methods put accountId and
 * feedId from MiraContext first and then copy the caller's map, so caller keys with those names
 * win. trackForPerformance adds CPU core count and device level, then delegates to track4Click,
 * which attaches the context fields.
 */
package com.taobao.mira.core.utils;

import com.ali.alihadeviceevaluator.AliHAHardware;
import com.alibaba.fastjson.JSONObject;
import com.taobao.mira.core.adapter.TMiraAdapter;
import com.taobao.mira.core.adapter.ut.IUTAdapter;
import com.taobao.mira.core.context.MiraContext;

import java.util.HashMap;
import java.util.Map;

public class TrackUtils {
    public static final String PAGE_NAME = "Page_Mira";

    private static final String ACCOUNT_ID = "accountId";
    private static final String FEED_ID = "feedId";
    private static final String TYPE = "type";
    private static final String TIMESTAMP = "timestamp";


    /**
     * 打日志的方法，UT抓取
     *
     * @param ctrName 控件名字
     * @param map     数据
     */

    public static void track4Click(String ctrName, Map<String, String> map, MiraContext miraContext) {
        IUTAdapter utAdapter = TMiraAdapter.getInstance().getUTAdapter();
        if (utAdapter == null) {
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        if (miraContext != null) {
            if(miraContext.getBroadCasterInfo() != null){
                // A null accountId or liveId is still stored, as a null value under its key.
                params.put(ACCOUNT_ID, miraContext.getBroadCasterInfo().accountId);
            }
            if(miraContext.getLiveRoomInfo() != null){
                params.put(FEED_ID, miraContext.getLiveRoomInfo().liveId);
            }
        }
        if (map != null) {
            params.putAll(map);
        }
        utAdapter.track4Click(PAGE_NAME, ctrName, params);
    }

    public static void algorithmMonitor(String type, String timestamp, MiraContext miraContext,
                                        Map<String, String> map) {
        IUTAdapter utAdapter = TMiraAdapter.getInstance().getUTAdapter();
        if (utAdapter == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        // type and timestamp go in first, so a caller map holding the same keys overwrites them.
        params.put(TYPE, type);
        params.put(TIMESTAMP, timestamp);
        if (miraContext != null) {
            if(miraContext.getBroadCasterInfo() != null){
                params.put(ACCOUNT_ID, miraContext.getBroadCasterInfo().accountId);
            }
            if(miraContext.getLiveRoomInfo() != null){
                params.put(FEED_ID, miraContext.getLiveRoomInfo().liveId);
            }
        }
        if (map != null) {
            params.putAll(map);
        }
        // Sent as a click on the fixed control name algorithmMonitor; the full parameter map,
        // context fields included, is then logged as JSON.
        utAdapter.track4Click(PAGE_NAME, "algorithmMonitor", params);

        MiraLog.logd("ItemRecognizerForNative", "TrackUtils.algorithmMonitor type--" + type + " args--" + JSONObject.toJSONString(params));

    }

    /**
     * Forwards the caller's map unchanged, with no context fields and no copy; the map's type is
     * unchecked.
     */
    public static void allMonitor(Map params) {
        IUTAdapter utAdapter = TMiraAdapter.getInstance().getUTAdapter();
        if (utAdapter == null) {
            return;
        }
        utAdapter.track4Click(PAGE_NAME, "allMonitor", params);


    }

    public static void trackForPerformance(String ctrName, Map<String, String> map, MiraContext miraContext){
        Map<String, String> params = new HashMap<String, String>();
        if (map != null) {
            params.putAll(map);
        }
        // Hardware lookup failures are swallowed so the event is still sent: if the first lookup
        // fails, neither key is added, and if only the second fails, cpuCores stays.
        try{
            params.put("cpuCores","" +AliHAHardware.getInstance().getCpuInfo().cpuCoreNum);
            params.put("deviceLevel","" +AliHAHardware.getInstance().getOutlineInfo().deviceLevel);
        }catch (Exception e){
        }
        track4Click(ctrName, params, miraContext);
    }
}
