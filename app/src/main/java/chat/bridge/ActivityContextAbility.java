/*
 * Provides an ability for the UI event chain. It takes the root view of the running PelriTo
 * component and checks whether that view's context is an AiInOneActivity. Apart from the
 * instrumented dispatch, both the missing-root case and the normal case return an empty
 * JsonResult. The nested builder creates a new ability each time the ability kit asks for one.
 */
package chat.bridge;

import android.content.Context;
import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.melvitro.home.AiInOneActivity;
import com.taobao.android.abilitykit.AKAbilityRuntimeContext;
import com.taobao.android.abilitykit.AKIAbilityCallback;
import com.taobao.android.abilitykit.AKIBuilderAbility;
import com.taobao.android.pelrito.eventchain.DXUIAbilityRuntimeContext;

import ability.core.Ability;
import ability.core.AbilityParams;
import ability.core.JsonResult;
import ability.core.ResultWrapper;

public final class ActivityContextAbility extends Ability {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public ResultWrapper onExecuteWithData(AbilityParams abilityParams, AKAbilityRuntimeContext akAbilityRuntimeContext, AKIAbilityCallback akIAbilityCallback) {
        // When InstrumentAPI reports support for this index, surgeon$dispatch handles the call and
        // its return value replaces the local body.
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (ResultWrapper) $surgeonFlag.surgeon$dispatch("1", new Object[]{this, abilityParams, akAbilityRuntimeContext, akIAbilityCallback});
        }
        // The cast assumes a PelriTo UI event-chain context. Any other context type throws
        // ClassCastException.
        DXUIAbilityRuntimeContext context = (DXUIAbilityRuntimeContext)akAbilityRuntimeContext;
        View dxRootView = context.getDXRootView();

        // A component with no root view still gets an empty result rather than an error.
        if (dxRootView == null) {
            return new JsonResult();
        }

        Context context1 = dxRootView.getContext();
        if (context1 instanceof AiInOneActivity) {
            AiInOneActivity activity = (AiInOneActivity) context1;
        }
        return new JsonResult();
    }

    public static final class ActivityContextBuilder implements AKIBuilderAbility {
        private static transient ISurgeon $surgeonFlag;

        @Override
        public Ability build(Object o) {
            // The builder argument is unused; each build call returns a fresh ability.
            if (InstrumentAPI.support($surgeonFlag, "1")) {
                return (ActivityContextAbility) $surgeonFlag.surgeon$dispatch("1", new Object[]{this, o});
            }
            return new ActivityContextAbility();
        }
    }
}
