/*
 * Closes a popup previously registered by popId in the engine's PopAbilityManager.
 * onExecuteWithData checks that popId is a String and that the optional result is a JSON object.
 * It fetches the shared manager from the runtime context's ability engine and calls
 * dismissByPopId, passing result as the data the popup's onClose callback will report. It finishes
 * successfully only when a window was registered under that popId; every other outcome returns
 * error 90001.
 */
package com.taobao.android.tbabilitykit.dx;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.abilitykit.AKAbilityError;
import com.taobao.android.abilitykit.AKAbilityErrorResult;
import com.taobao.android.abilitykit.AKAbilityExecuteResult;
import com.taobao.android.abilitykit.AKAbilityFinishedResult;
import com.taobao.android.abilitykit.AKAbilityRuntimeContext;
import com.taobao.android.abilitykit.AKBaseAbility;
import com.taobao.android.abilitykit.AKBaseAbilityData;
import com.taobao.android.abilitykit.AKIAbilityCallback;
import com.taobao.android.abilitykit.AKIBuilderAbility;

public class TAKDismissDXPopAbility extends AKBaseAbility {

    static {
        Dog.watch(516, "com.taobao.android:tb_ability_kit");
    }

    public static final String DISMISS_DX_POP_KEY = "1450428148730664147";

    private static final String PATH_POPID = "popId";
    private static final String RESULT = "result";

    private static final int ABILITY_ERROR_DISMISS_POP = 90001;

    @Override
    protected AKAbilityExecuteResult onExecuteWithData(AKBaseAbilityData params, AKAbilityRuntimeContext context, AKIAbilityCallback callback) {
        if(params == null) {
            return new AKAbilityErrorResult((new AKAbilityError(ABILITY_ERROR_DISMISS_POP, "params is null")), true);
        }

        Object popIdObj = params.get(PATH_POPID);
        if(!(popIdObj instanceof String)) {
            return new AKAbilityErrorResult(new AKAbilityError(ABILITY_ERROR_DISMISS_POP, "params.popId is not String"), true);
        }

        // result may be absent, but when present it must be a JSONObject; e.g. a string result is
        // rejected before anything is dismissed.
        Object result = params.get(RESULT);
        if(result != null && !(result instanceof JSONObject)) {
            return new AKAbilityErrorResult(new AKAbilityError(ABILITY_ERROR_DISMISS_POP, "dismissByPopId result need jsonObj error popId=" + popIdObj), false);
        }

        PopAbilityManager popAbilityManager = PopAbilityManager.getPopAbilityManager(context.getAbilityEngine());
        if(popAbilityManager == null) {
            return new AKAbilityErrorResult(new AKAbilityError(ABILITY_ERROR_DISMISS_POP, "pop取不到，可能key被替换了"), true);
        }

        // When result is absent getJSONObject gives null, and dismissByPopId then keeps the render
        // data stored when the popup was shown.
        boolean isOK = popAbilityManager.dismissByPopId((String)popIdObj, params.getJSONObject(RESULT));
        if(isOK) {
            return new AKAbilityFinishedResult();
        } else {
            // False means no window is registered for the id, e.g. it was already dismissed or
            // never shown.
            return new AKAbilityErrorResult(new AKAbilityError(ABILITY_ERROR_DISMISS_POP, "dismissByPopId fail popId=" + popIdObj), false);
        }
    }

    public static class Builder implements AKIBuilderAbility {

        static {
            Dog.watch(517, "com.taobao.android:ability_kit");
            Dog.watch(516, "com.taobao.android:tb_ability_kit");
        }

        @Override
        public TAKDismissDXPopAbility build(Object object) {
            return new TAKDismissDXPopAbility();
        }
    }
}
