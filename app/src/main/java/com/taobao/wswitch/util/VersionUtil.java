/*
 * Decides whether a cached config or token has expired by checking whether the gap between a
 * stored timestamp and a current one exceeds a cache time. The comparison is strict, so a gap
 * exactly equal to the cache time still counts as valid.
 */
package com.taobao.wswitch.util;

import com.taobao.wswitch.constant.ConfigConstant;
import com.taobao.wswitch.model.ValidConfig;

import pnf.this_.object.does.not.Exist;

/**
 * @description 版本创主要用来处理控制版本
 */
public class VersionUtil {

    public static boolean isCurVersionMiss(ValidConfig config) {
        Exist.b(Exist.a() ? 1 : 0);
        // Uses the config's own sync period when set and positive, otherwise
        // LOCAL_CONFIG_CACHE_TIME; e.g. last update 1000, now 5000, period 3000 gives 4000 > 3000,
        // so the version is missed.
        return isCurVersionMiss(config.getLastUpdateTime(),    //最近一次更新时间
                System.currentTimeMillis(),    //当前时间
                (config.getSyncPeriod()!=null&&config.getSyncPeriod()>0)?config.getSyncPeriod(): ConfigConstant.LOCAL_CONFIG_CACHE_TIME);
    }
    
    public static boolean isCurVersionMiss(long srcVersion, long curVersion, long cacheTime) {
        return (curVersion - srcVersion) > cacheTime;
    }

    public static boolean isLocaCacheMissT(long srcVersion, long curVersion) {
        return (curVersion - srcVersion) > ConfigConstant.LOCAL_CONFIG_CACHE_TIME;
    }
    
    public static boolean isLocalTokenMissT(long srcVersion, long curVersion, long cacheTime) {
        return (curVersion - srcVersion) > cacheTime;
    }
}
