/*
 * An ability that takes the JSON object in the ability data's cacheValue field and stores it in
 * the shared MemCache singleton under a fixed key. Any later reader of that key gets the most
 * recent value, since each execution overwrites it. The ability finishes at once.
 */
package com.alibaba.wireless.detail_ng.event.eventchain;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.detail_ng.utils.cache.MemCache;
import com.taobao.android.abilitykit.AKAbilityExecuteResult;
import com.taobao.android.abilitykit.AKAbilityFinishedResult;
import com.taobao.android.abilitykit.AKAbilityRuntimeContext;
import com.taobao.android.abilitykit.AKBaseAbility;
import com.taobao.android.abilitykit.AKBaseAbilityData;
import com.taobao.android.abilitykit.AKIAbilityCallback;
import com.taobao.android.abilitykit.AKIBuilderAbility;

/**
 * 缓存浮动组件信息能力
 */
public class OdCacheComponentDataAbility extends AKBaseAbility {

    public static final long ODCACHECOMPONENTDATA = -1497547388414138136L;

    @Override
    protected AKAbilityExecuteResult onExecuteWithData(AKBaseAbilityData abilityData, AKAbilityRuntimeContext context, AKIAbilityCallback abilityCallback) {
        String key = abilityData.getString("cacheKey");
        JSONObject value = abilityData.getJSONObject("cacheValue");
        //缓存
        MemCache.getInstance().cacheData("od_universal_popUp", value);
        // Returns a finished result synchronously, without using the callback, so the chain can go
        // on directly.
        return new AKAbilityFinishedResult();
    }

    /**
     * Creates a new ability instance on each build call and ignores the config argument.
     */
    public static class Builder implements AKIBuilderAbility {
        @Override
        public OdCacheComponentDataAbility build(Object config) {
            return new OdCacheComponentDataAbility();
        }
    }
}
