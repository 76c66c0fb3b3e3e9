// Stand-in for the ability kit SDK class com.taobao.android.abilitykit.mega.MegaWrapper: runs an
// ability of the ability hub (com.alibaba.ability) as an ability-kit ability: its api with the
// ability data's parameters; the hub's failure becomes the kit's error result, anything else the
// kit's finished result with the hub's data.
package com.taobao.android.abilitykit.mega;

import com.alibaba.ability.IAbility;
import com.alibaba.ability.env.IAbilityContext;
import com.alibaba.ability.result.ErrorResult;
import com.alibaba.ability.result.ExecuteResult;
import com.taobao.android.abilitykit.AKAbilityError;
import com.taobao.android.abilitykit.AKAbilityErrorResult;
import com.taobao.android.abilitykit.AKAbilityExecuteResult;
import com.taobao.android.abilitykit.AKAbilityFinishedResult;
import com.taobao.android.abilitykit.AKAbilityRuntimeContext;
import com.taobao.android.abilitykit.AKBaseAbility;
import com.taobao.android.abilitykit.AKBaseAbilityData;
import com.taobao.android.abilitykit.AKIAbilityCallback;

import java.util.HashMap;
import java.util.Map;

public class MegaWrapper<T, U> extends AKBaseAbility<AKAbilityRuntimeContext> {

    private final IAbility ability;
    private final IAbilityContext abilityContext;
    private final String api;

    public MegaWrapper(IAbility ability, IAbilityContext abilityContext, String api) {
        this.ability = ability;
        this.abilityContext = abilityContext;
        this.api = api;
    }

    @Override
    protected AKAbilityExecuteResult onExecuteWithData(AKBaseAbilityData data, AKAbilityRuntimeContext context, AKIAbilityCallback callback) {
        Map<String, Object> params = data == null || data.getParams() == null ? new HashMap<String, Object>() : data.getParams();
        ExecuteResult result = ability.execute(api, abilityContext, params, null);
        if (result instanceof ErrorResult) {
            ErrorResult error = (ErrorResult) result;
            int code;
            try {
                code = Integer.parseInt(error.getCode());
            } catch (NumberFormatException e) {
                code = -1;
            }
            return new AKAbilityErrorResult(new AKAbilityError(code, error.getMsg()));
        }
        return new AKAbilityFinishedResult<>(result == null ? null : result.getData());
    }
}
