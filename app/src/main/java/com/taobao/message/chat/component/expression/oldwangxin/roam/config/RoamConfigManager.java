/*
 * Keeps two per-account roaming flags, whether the account is the main account and whether roaming
 * is on, in a static in-memory cache. The first read or write for an account loads both flags from
 * shared preferences. Each setter updates the cached entry and then writes the value back under a
 * key made of a constant prefix plus the account id.
 */
package com.taobao.message.chat.component.expression.oldwangxin.roam.config;

import android.taobao.windvane.ToStringBuilderHelper;

import com.taobao.message.chat.component.expression.oldwangxin.roam.constant.RoamConstants;
import com.taobao.message.kit.util.SharedPreferencesUtil;

import java.util.Map;

/**
 * 管理于用户相关的漫游配置项
 */
public class RoamConfigManager {

    /**
     * Entries are only ever added, by checkRoamConfig, and never removed. A preference changed
     * outside this class is therefore not seen after an account's first load.
     */
    private static Map<String, RoamConfig> configHashMap = ToStringBuilderHelper.newMap();

    private static void checkRoamConfig(String sentAccountId){
        if(!configHashMap.containsKey(sentAccountId)){
            RoamConfig roamConfig = new RoamConfig();
            // With nothing stored, the main-account flag starts as false and the roaming flag
            // starts as true.
            roamConfig.isMainAccount = SharedPreferencesUtil.getBooleanSharedPreference(RoamConstants.ROAM_CONFIG_MAIN + sentAccountId, false);
            roamConfig.isRoamOpen = SharedPreferencesUtil.getBooleanSharedPreference(RoamConstants.ROAM_CONFIG_OPEN + sentAccountId, true);
            configHashMap.put(sentAccountId,roamConfig);
        }
    }

    public static boolean getIsMainAccount(String sentAccountId){
        checkRoamConfig(sentAccountId);
        // The get cannot return null because checkRoamConfig has just ensured that an entry exists
        // for this id.
        return configHashMap.get(sentAccountId).isMainAccount;
    }
    public static boolean getIsRoamOpen(String sentAccountId) {
        checkRoamConfig(sentAccountId);
        return configHashMap.get(sentAccountId).isRoamOpen;
    }

    public static void setIsMainAccount(String sentAccountId, boolean isMainAccount) {
        checkRoamConfig(sentAccountId);
        // The cache is updated before the preference is written, so a getter called right after
        // this already sees the new value.
        configHashMap.get(sentAccountId).isMainAccount = isMainAccount;
        SharedPreferencesUtil.addBooleanSharedPreference(RoamConstants.ROAM_CONFIG_MAIN + sentAccountId,isMainAccount);
    }

    public static void setIsRoamOpen(String sentAccountId, boolean isRoamOpen) {
        checkRoamConfig(sentAccountId);
        configHashMap.get(sentAccountId).isRoamOpen = isRoamOpen;
        SharedPreferencesUtil.addBooleanSharedPreference(RoamConstants.ROAM_CONFIG_OPEN + sentAccountId,isRoamOpen);
    }

}
