// Stand-in for the ability kit SDK class com.taobao.android.tbabilitykit.dx.TAKAbsUpdateItem: the base of abilities that
// update DinamicX items by a list of actions. The DX engine is not here, so the actions are not run: the update answers
// an error result saying so.
package com.taobao.android.tbabilitykit.dx;

import com.taobao.android.abilitykit.AKAbilityError;
import com.taobao.android.abilitykit.AKAbilityErrorResult;
import com.taobao.android.abilitykit.AKAbilityExecuteResult;
import com.taobao.android.abilitykit.AKAbilityRuntimeContext;
import com.taobao.android.abilitykit.AKBaseAbility;

public class TAKAbsUpdateItem<T extends AKAbilityRuntimeContext> extends AKBaseAbility<T> {
    /** Error code of a failed update. */
    public static final int UPDATE_ERROR = 10000;

    protected AKAbilityErrorResult createErrorResult(String msg, boolean interrupt) {
        return new AKAbilityErrorResult(new AKAbilityError(UPDATE_ERROR, msg), interrupt);
    }

    /** Runs the update actions on the data: there is no DX engine to apply them. */
    protected AKAbilityExecuteResult executeUpdateActions(com.alibaba.fastjson.JSONObject data, com.alibaba.fastjson.JSONArray actions) {
        int n = actions == null ? 0 : actions.size();
        return createErrorResult("no DinamicX engine to run " + n + " update actions", false);
    }
}
