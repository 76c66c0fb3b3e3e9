/*
 * Shows a popup whose content is rendered by TAKWeexRender. The ability data's params, or null
 * when the data is null, go into a plain AKPopParams, and the params, a new renderer, the original
 * data, the runtime context and the callback are passed together to BizUtils.showPop, whose result
 * becomes the execution result. The nested Builder ignores its argument and returns a new ability
 * on every build. Separate public key constants exist for showing and for dismissing; this class
 * implements only the showing path.
 */
package com.taobao.android.tbabilitykit.weex.pop;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.abilitykit.AKAbilityExecuteResult;
import com.taobao.android.abilitykit.AKBaseAbility;
import com.taobao.android.abilitykit.AKBaseAbilityData;
import com.taobao.android.abilitykit.AKIAbilityCallback;
import com.taobao.android.abilitykit.AKIBuilderAbility;
import com.taobao.android.abilitykit.AKUIAbilityRuntimeContext;
import com.taobao.android.abilitykit.ability.pop.model.AKPopParams;
import com.taobao.android.tbabilitykit.utils.BizUtils;
import com.taobao.android.tbabilitykit.weex.pop.render.TAKWeexRender;

public class TAKShowWeexPopAbility extends AKBaseAbility<AKUIAbilityRuntimeContext> {

    public static final String SHOW_WEEX_POP_KEY = "3531760516767156884";

    public static final String DISMISS_WEEX_POP_KEY = "-8725661404328822574";

    static {
        Dog.watch(516, "com.taobao.android:tb_ability_kit");
    }

    @Override
    protected AKAbilityExecuteResult onExecuteWithData(AKBaseAbilityData akBaseAbilityData, AKUIAbilityRuntimeContext context, AKIAbilityCallback akIAbilityCallback) {
        // Params are taken as given, with no popup config override, unlike the DX and ZenlaRex
        // variants.
        AKPopParams params = new AKPopParams(akBaseAbilityData == null ? null : akBaseAbilityData.getParams());
        // A new renderer instance is created per execution, and the callback is passed through
        // untouched so BizUtils.showPop decides when it is invoked.
        return BizUtils.showPop(params, new TAKWeexRender<>(), akBaseAbilityData, context, akIAbilityCallback);
    }

    public static class Builder implements AKIBuilderAbility {
        static {
            Dog.watch(517, "com.taobao.android:ability_kit");
            Dog.watch(516, "com.taobao.android:tb_ability_kit");
        }

        @Override
        public TAKShowWeexPopAbility build(Object o) {
            return new TAKShowWeexPopAbility();
        }
    }
}
