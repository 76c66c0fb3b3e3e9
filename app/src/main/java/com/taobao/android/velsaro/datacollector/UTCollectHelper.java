package com.taobao.android.velsaro.datacollector;

import android.text.TextUtils;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.velsaro.behavixswitch.VelsaRoSwitch;
import com.taobao.statistic.TBS;
import com.taobao.tao.log.TLog;

import java.util.HashMap;
import java.util.Map;

public class UTCollectHelper {

    private static UTCollectHelper instance = null;
    private Map<String, String> utbxRepeatCheckMap = new HashMap<>();

    static {
        Dog.watch(384, "com.taobao.android:velsaro_sdk");
    }

    public static UTCollectHelper getInstance() {

        // Double-checked lazy creation. instance is not volatile.
        if (instance == null) {
            synchronized (UTCollectHelper.class) {
                if (instance == null) {
                    instance = new UTCollectHelper();
                }
            }
        }

        return instance;
    }

    /**
     * 记录每次打点的reserve2，同一打点与上次记录的值不一致时上报冲突
     */
    public boolean checkRepeatUTBX(Map<String, Object> map) {

        if (!VelsaRoSwitch.MemorySwitch.getEnableAllData()) {
            return false;
        }

        if (map == null || map.size() == 0) {
            return false;
        }

        String utbxKey = (String) map.get("reserve2");
        if (TextUtils.isEmpty(utbxKey)) {
            return false;
        }

        // Missing fields are formatted as "null", so for example "home|null|click" is still a
        // usable key.
        String key = String.format("%s|%s|%s", (String) map.get("scene"), (String) map.get("actionType"),
                (String) map.get("actionName"));

        // The map is not synchronized, so calls from several threads share it without locking.
        String oldValue = utbxRepeatCheckMap.put(key, utbxKey);
        // Capacity bound: once a 21st key is stored the whole map is cleared, so earlier keys lose
        // their history and cannot report a conflict until seen again.
        if (utbxRepeatCheckMap.size() > 20) {
            utbxRepeatCheckMap.clear();
        }
        if (TextUtils.isEmpty(oldValue)) {
            return false;
        }

        if (!TextUtils.equals(utbxKey, oldValue)){
            TBS.Ext.commitEvent("VelsaRo", 19999, "conflict_BX_UT", key, oldValue);
            TLog.logd("VelsaRo", "checkRepeatUTBX", key);
            return true;
        }

        return false;
    }
}
