/*
 * Shows a popup rendered by TAKZenlarexRender. Execution builds AKPopParams from the ability
 * data's params, or from null when the data is null, turns off panning in the popup config, and
 * delegates to BizUtils.showPop with a new renderer, the data, the context and the callback,
 * returning its result. The nested Builder ignores its argument and makes a new instance per build
 * call. Public show and dismiss key constants are exposed alongside the ability.
 */
package com.taobao.android.tbabilitykit.zenlarex.pop;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.abilitykit.AKAbilityExecuteResult;
import com.taobao.android.abilitykit.AKBaseAbility;
import com.taobao.android.abilitykit.AKBaseAbilityData;
import com.taobao.android.abilitykit.AKIAbilityCallback;
import com.taobao.android.abilitykit.AKIBuilderAbility;
import com.taobao.android.abilitykit.AKUIAbilityRuntimeContext;
import com.taobao.android.abilitykit.ability.pop.model.AKPopParams;
import com.taobao.android.tbabilitykit.utils.BizUtils;
import com.taobao.android.tbabilitykit.zenlarex.pop.render.TAKZenlarexRender;

/**
 * 展示 WV 弹层能力
 */
public class TAKShowWVPopAbility extends AKBaseAbility<AKUIAbilityRuntimeContext> {

    public static final String SHOW_WIND_VANE_POP_KEY = "-2141506650088772581";

    public static final String DISMISS_WIND_VANE_POP = "-2460236430925693351";

    static {
        Dog.watch(516, "com.taobao.android:tb_ability_kit");
    }

    @Override
    protected AKAbilityExecuteResult onExecuteWithData(AKBaseAbilityData akBaseAbilityData, AKUIAbilityRuntimeContext akUIAbilityRuntimeContext, AKIAbilityCallback callback) {
        AKPopParams params = new AKPopParams(akBaseAbilityData == null ? null : akBaseAbilityData.getParams());
        // Applied after the params are parsed, so panning stays disabled even when the incoming
        // params ask for it.
        params.popConfig.setEnablePan(false);
        return BizUtils.showPop(params, new TAKZenlarexRender<>(), akBaseAbilityData, akUIAbilityRuntimeContext, callback);
    }

    public static class Builder implements AKIBuilderAbility {
        static {
            Dog.watch(517, "com.taobao.android:ability_kit");
            Dog.watch(516, "com.taobao.android:tb_ability_kit");
        }

        @Override
        public TAKShowWVPopAbility build(Object o) {
            return new TAKShowWVPopAbility();
        }
    }
}
