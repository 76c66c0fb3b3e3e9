/*
 * Hides the bottom tool of the page that renders the triggering view, when that page is an
 * AIMelviTroActivity. The Builder creates a fresh instance on each build call. onExecuteWithData
 * reads the root view's Context from the UI runtime context and calls hideBottomTool on it. Both
 * methods first offer their arguments to the static surgeon hook.
 */
package com.alibaba.wireless.melvitro.event;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.melvitro.home.AIMelviTroActivity;
import com.taobao.android.abilitykit.AKAbilityExecuteResult;
import com.taobao.android.abilitykit.AKAbilityFinishedResult;
import com.taobao.android.abilitykit.AKAbilityRuntimeContext;
import com.taobao.android.abilitykit.AKBaseAbility;
import com.taobao.android.abilitykit.AKBaseAbilityData;
import com.taobao.android.abilitykit.AKIAbilityCallback;
import com.taobao.android.abilitykit.AKIBuilderAbility;
import com.taobao.android.pelrito.DXRuntimeContext;
import com.taobao.android.pelrito.eventchain.DXUIAbilityRuntimeContext;

/**
 * Ability that asks the hosting AIMelviTroActivity to hide its bottom tool; in any other host it
 * does nothing.
 */
public class AiHideBottomToolAbility extends AKBaseAbility {
    /**
     * When InstrumentAPI.support accepts this hook for key "1", onExecuteWithData returns the
     * result of surgeon$dispatch and skips its own body.
     */
    private static transient ISurgeon $surgeonFlag;

    public static final long AIHIDEBOTTOMTOOL = 3513925871259622247L;

    public static class Builder implements AKIBuilderAbility {
        private static transient ISurgeon $surgeonFlag;

        /**
         * The construction argument is not read; each call returns a new ability.
         */
        @Override
        public AiHideBottomToolAbility build(Object construction) {
            ISurgeon surgeon$bridge$ = $surgeonFlag;
            if (InstrumentAPI.support(surgeon$bridge$, "1")) {
                return (AiHideBottomToolAbility) surgeon$bridge$.surgeon$dispatch("1", new Object[]{this, construction});
            }
            return new AiHideBottomToolAbility();
        }
    }

    @Override
    protected AKAbilityExecuteResult onExecuteWithData(AKBaseAbilityData abilityData,
                                                       AKAbilityRuntimeContext abilityRuntimeContext, AKIAbilityCallback abilityCallback) {
        ISurgeon surgeon$bridge$ = $surgeonFlag;
        if (InstrumentAPI.support(surgeon$bridge$, "1")) {
            return (AKAbilityExecuteResult) surgeon$bridge$.surgeon$dispatch("1", new Object[]{this, abilityData, abilityRuntimeContext, abilityCallback});
        }
        // The cast assumes the runtime context is a DXUIAbilityRuntimeContext. The activity is
        // found only if the root view's Context is the activity object itself; any other Context
        // type skips the call.
        DXRuntimeContext dxRuntimeContext = ((DXUIAbilityRuntimeContext) abilityRuntimeContext).getDXRootViewRuntimeContext();
        if (dxRuntimeContext.getRootView().getContext() instanceof AIMelviTroActivity) {
            ((AIMelviTroActivity) dxRuntimeContext.getRootView().getContext()).hideBottomTool();
        }
        // A finished result is returned whether or not the tool was hidden.
        return new AKAbilityFinishedResult();
    }
}
