/*
 * Implements an ability that shows a popup rendered by TAKDxPopRender. onExecuteWithData builds
 * TAKDxPopParams from the ability data's params, or from null when the data itself is null, forces
 * the popup config to match its content, and hands params, renderer, data, context and callback to
 * BizUtils.showPop, whose result it returns. The nested Builder ignores its argument and creates a
 * new instance on every build call.
 */
package com.taobao.android.tbabilitykit.dx.pop;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.abilitykit.AKAbilityExecuteResult;
import com.taobao.android.abilitykit.AKBaseAbility;
import com.taobao.android.abilitykit.AKBaseAbilityData;
import com.taobao.android.abilitykit.AKIAbilityCallback;
import com.taobao.android.abilitykit.AKIBuilderAbility;
import com.taobao.android.abilitykit.AKUIAbilityRuntimeContext;
import com.taobao.android.tbabilitykit.utils.BizUtils;

public class TAKShowStdDXPopAbility extends AKBaseAbility<AKUIAbilityRuntimeContext> {

    public static final String SHOW_STD_DX_POP = "6190661440942079171";

    static {
        Dog.watch(516, "com.taobao.android:tb_ability_kit");
    }

    @Override
    protected AKAbilityExecuteResult onExecuteWithData(AKBaseAbilityData akBaseAbilityData, AKUIAbilityRuntimeContext akUIAbilityRuntimeContext, AKIAbilityCallback callback) {
        TAKDxPopParams params = new TAKDxPopParams(akBaseAbilityData == null ? null : akBaseAbilityData.getParams());
        // Set after the params are parsed, so content matching is on whatever the incoming params
        // said about it.
        params.popConfig.setMatchContent(true);
        // A new renderer instance is created for each execution.
        return BizUtils.showPop(params, new TAKDxPopRender<>(), akBaseAbilityData, akUIAbilityRuntimeContext, callback);
    }

    public static class Builder implements AKIBuilderAbility {
        static {
            Dog.watch(517, "com.taobao.android:ability_kit");
            Dog.watch(516, "com.taobao.android:tb_ability_kit");
        }

        @Override
        public TAKShowStdDXPopAbility build(Object o) {
            return new TAKShowStdDXPopAbility();
        }
    }
}
