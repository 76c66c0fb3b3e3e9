/*
 * Opens the bot panel on the chat title view that belongs to the triggering DX view.
 * onExecuteWithData takes the root runtime context, checks that its user context is a
 * ChatItemContext, dereferences its title view reference and calls openBotPanel. Each missing link
 * along that path ends the call quietly with a finished result. The Builder makes a new instance
 * per build call.
 */
package com.alibaba.wireless.melvitro.event;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.melvitro.core.ChatItemContext;
import com.alibaba.wireless.melvitro.view.MelvitroChatTitleView;
import com.taobao.android.abilitykit.AKAbilityExecuteResult;
import com.taobao.android.abilitykit.AKAbilityFinishedResult;
import com.taobao.android.abilitykit.AKAbilityRuntimeContext;
import com.taobao.android.abilitykit.AKBaseAbility;
import com.taobao.android.abilitykit.AKBaseAbilityData;
import com.taobao.android.abilitykit.AKIAbilityCallback;
import com.taobao.android.abilitykit.AKIBuilderAbility;
import com.taobao.android.pelrito.DXRuntimeContext;
import com.taobao.android.pelrito.DXUserContext;
import com.taobao.android.pelrito.eventchain.DXUIAbilityRuntimeContext;

public class AiOpenBotPanelAbility extends AKBaseAbility {
    /**
     * Surgeon hook for onExecuteWithData; when InstrumentAPI.support accepts key "1", the method
     * returns the dispatched result instead of running its body.
     */
    private static transient ISurgeon $surgeonFlag;

    public static final long AIOPENBOTPANEL = 3055677229853209727L;

    public static class Builder implements AKIBuilderAbility {
        /**
         * Separate hook for build, checked the same way.
         */
        private static transient ISurgeon $surgeonFlag;

        @Override
        public AiOpenBotPanelAbility build(Object construction) {
            ISurgeon surgeon$bridge$ = $surgeonFlag;
            if (InstrumentAPI.support(surgeon$bridge$, "1")) {
                return (AiOpenBotPanelAbility) surgeon$bridge$.surgeon$dispatch("1", new Object[]{this, construction});
            }
            return new AiOpenBotPanelAbility();
        }
    }

    @Override
    protected AKAbilityExecuteResult onExecuteWithData(AKBaseAbilityData abilityData,
                                                       AKAbilityRuntimeContext abilityRuntimeContext, AKIAbilityCallback abilityCallback) {
        ISurgeon surgeon$bridge$ = $surgeonFlag;
        if (InstrumentAPI.support(surgeon$bridge$, "1")) {
            return (AKAbilityExecuteResult) surgeon$bridge$.surgeon$dispatch("1", new Object[]{this, abilityData, abilityRuntimeContext, abilityCallback});
        }
        // The cast assumes the runtime context is a DXUIAbilityRuntimeContext, unlike the
        // null-checked result it returns.
        DXRuntimeContext dxRuntimeContext = ((DXUIAbilityRuntimeContext) abilityRuntimeContext).getDXRootViewRuntimeContext();
        if (dxRuntimeContext != null) {
            DXUserContext dxUserContext = dxRuntimeContext.getUserContext();
            if (dxUserContext instanceof ChatItemContext) {
                // The title view comes from a reference that can yield null; the panel is opened
                // only when it is still present.
                MelvitroChatTitleView titleView = ((ChatItemContext) dxUserContext).getTitleViewRef().get();
                if (titleView != null) {
                    titleView.openBotPanel();
                }
            }
        }
        return new AKAbilityFinishedResult();
    }
}
