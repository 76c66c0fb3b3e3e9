// Stand-in for the ability hub SDK (com.alibaba.ability) interface com.alibaba.ability.IAbility: one ability, run by api
// name with its parameters; it answers a result now and may answer more through the callback. The engine itself is not here.
package com.alibaba.ability;

import com.alibaba.ability.callback.AbilityCallback;
import com.alibaba.ability.env.IAbilityContext;
import com.alibaba.ability.result.ExecuteResult;
import java.util.Map;

public interface IAbility {
    /** Runs the api; an ability without it answers the error "501" (not supported). */
    default ExecuteResult execute(String api, IAbilityContext context, Map<String, Object> params, AbilityCallback callback) {
        return new com.alibaba.ability.result.ErrorResult("501", "api not supported: " + api);
    }
}
