/*
 * Shows the "content" parameter as a toast through ToastUtils.showToastSafe when it is non-empty,
 * and always returns an empty JsonResult. The builder and the surgeon hook on key "1" work as in
 * the other abilities.
 */
package chat.bridge;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.util.ToastUtils;
import com.taobao.android.abilitykit.AKAbilityRuntimeContext;
import com.taobao.android.abilitykit.AKIAbilityCallback;
import com.taobao.android.abilitykit.AKIBuilderAbility;

import ability.core.Ability;
import ability.core.AbilityParams;
import ability.core.JsonResult;
import ability.core.ResultWrapper;

public final class ToastAbility extends Ability {

    private static transient ISurgeon $surgeonFlag;

    public static final class ToastAbilityBuilder implements AKIBuilderAbility {

        private static transient ISurgeon $surgeonFlag;

        @Override // com.taobao.android.abilitykit.AKIBuilderAbility
        public final Ability build(Object obj) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                return (ToastAbility) surgeon.surgeon$dispatch("1", new Object[]{this, obj});
            }
            return new ToastAbility();
        }
    }

    @Override // ability.core.Ability
    public final ResultWrapper onExecuteWithData(AbilityParams abilityParams, AKAbilityRuntimeContext abilityContext, AKIAbilityCallback callback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (ResultWrapper) surgeon.surgeon$dispatch("1", new Object[]{this, abilityParams, abilityContext, callback});
        }
        // TextUtils.isEmpty treats null and "" alike, so a missing or empty content shows nothing.
        if (!TextUtils.isEmpty(abilityParams.getString("content"))) {
            // The parameter is read a second time instead of reused; 0 and false are passed
            // through as given.
            ToastUtils.showToastSafe(0, abilityParams.getString("content"), false);
        }
        // The result does not report whether a toast was shown.
        return new JsonResult();
    }
}
