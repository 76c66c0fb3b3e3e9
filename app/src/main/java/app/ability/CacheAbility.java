/*
 * Stores the JSON object passed as cacheValue in the shared JsonCacheManager under one constant
 * key, then returns a new JsonResult. A nested builder gives the ability framework a new instance
 * on each request.
 */
package app.ability;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.abilitykit.AKAbilityRuntimeContext;
import com.taobao.android.abilitykit.AKIAbilityCallback;
import com.taobao.android.abilitykit.AKIBuilderAbility;

import jsoncache.JsonCacheManager;
import ability.core.Ability;
import ability.core.AbilityParams;
import ability.core.JsonResult;
import ability.core.ResultWrapper;

public final class CacheAbility extends Ability {

    @Override
    public final ResultWrapper onExecuteWithData(AbilityParams params, AKAbilityRuntimeContext context,
                                                 AKIAbilityCallback callback) {
        params.getString("cacheKey");
        JSONObject value = params.getJSONObject("cacheValue");
        // The same constant key is written on every call, so each save takes the place of whatever
        // the previous call stored there.
        JsonCacheManager.getInstance().save(value, "od_universal_popUp");
        return new JsonResult();
    }

    public static final class CacheAbilityBuilder implements AKIBuilderAbility {
        @Override
        public final Ability build(Object param) {
            // The build argument is not read.
            return new CacheAbility();
        }
    }

}
