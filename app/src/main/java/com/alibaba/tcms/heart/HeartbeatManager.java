/*
 * Holds a lazily created singleton that maps network-type strings to heartbeat intervals,
 * persisted as JSON under "push_heart_freq_key". getInstance(Context) builds the instance, keeps
 * the first caller's context and loads the map. featchInstance only returns whatever already
 * exists. getHeartbeat falls back to 300 for an unknown type or a stored 0. saveHeartbeatConfig
 * updates the map and rewrites the whole JSON each time.
 */
package com.alibaba.tcms.heart;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.tcms.parser.MapJsonParser;
import com.alibaba.tcms.utils.PushLog;
import com.alibaba.wxlib.store.PersistManager;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 保活的时间设置，按网络类型持久化心跳间隔
 */
public class HeartbeatManager {

    private static final String TAG = "HeartbeatManager";

    public static HeartbeatManager instance;

    private Context context;

    private Map<String, Integer> heartMap = null;

    static {
        ReportUtil.addClassCallTime(972458771);
        instance = null;
    }

    private HeartbeatManager() {
    }

    /**
     * Never creates the instance, so it returns null until getInstance(Context) has run once.
     */
    public synchronized static HeartbeatManager featchInstance() {
        return instance;
    }

    public synchronized static HeartbeatManager getInstance(Context context) {
        if(null == instance) {
            instance = new HeartbeatManager();
            // The context has to be set before initHeartMap, which reads it. Contexts passed on
            // later calls are ignored.
            instance.context = context;
            initHeartMap();
        }
        return instance;
    }


    private static void initHeartMap() {
        PushLog.i("HeartbeatManager", "beagin init heartMap------");
        instance.heartMap = new HashMap<>();
        String heatJson = PersistManager.getInstance().getString(instance.context, "push_heart_freq_key", "");
        PushLog.i("HeartbeatManager", "heatJson is:" + heatJson);
        // An absent value or a literal "{}" is treated as no configuration, and the packed empty
        // map is written back.
        if (TextUtils.isEmpty(heatJson) || heatJson.equals("{}")) {
            // 没有配置时写入空配置
            heatJson = MapJsonParser.getInstance().packData(instance.heartMap);
            PersistManager.getInstance().putString(instance.context, "push_heart_freq_key", heatJson);
        } else {
            // If parsing yields no entries, the stored string is blanked, so the next load takes
            // the empty-configuration branch.
            instance.heartMap = MapJsonParser.getInstance().unPackData(heatJson);
            if (instance.heartMap.isEmpty()) {
                //解析结果为空时清空已存的配置
                PersistManager.getInstance().putString(instance.context, "push_heart_freq_key", "");
            }
        }
    }

    private static final int DEFAULT_HEART_TIME = 300;
    /**
     * 获取指定网络类型的间隔时间
     */
    public Integer getHeartbeat(String networkType) {
        Integer timeStr;
        Integer obj = heartMap.get(networkType);
        // A stored 0 is treated like a missing entry, e.g. after saveHeartbeatConfig("wifi", 0),
        // getHeartbeat("wifi") returns 300.
        if (obj == null || obj == 0) {
            timeStr = DEFAULT_HEART_TIME;
        } else {
            timeStr = obj;
        }
        return timeStr;
    }

    /**
     * 保存保活的时间配置
     */
    public void saveHeartbeatConfig(String network, int heartbeat) {
        // A repeated network key overwrites the earlier value; the whole map is then serialized
        // and stored again.
        heartMap.put(network, heartbeat);
        String packData = MapJsonParser.getInstance().packData(instance.heartMap);
        PersistManager.getInstance().putString(context, "push_heart_freq_key", packData);
    }

}
