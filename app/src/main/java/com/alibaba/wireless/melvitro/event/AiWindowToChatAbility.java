/*
 * Uses the Android Context of the card's root view to reach its host activity. Nothing is called
 * when the root view is missing, or when its Context is any other type, such as a ContextWrapper
 * around the activity. The ability reports a finished result in every case.
 */
package com.alibaba.wireless.melvitro.event;

import android.content.Context;

import com.alibaba.wireless.melvitro.home.AIMelviTroActivity;
import com.taobao.android.abilitykit.AKAbilityExecuteResult;
import com.taobao.android.abilitykit.AKAbilityFinishedResult;
import com.taobao.android.abilitykit.AKBaseAbility;
import com.taobao.android.abilitykit.AKBaseAbilityData;
import com.taobao.android.abilitykit.AKIAbilityCallback;
import com.taobao.android.abilitykit.AKIBuilderAbility;
import com.taobao.android.pelrito.DXRootView;
import com.taobao.android.pelrito.eventchain.DXUIAbilityRuntimeContext;

/**
 * Calls convertWindowToChat on the AIMelviTroActivity that hosts the card.
 */
public class AiWindowToChatAbility extends AKBaseAbility<DXUIAbilityRuntimeContext> {

    public static final long AIWINDOWTOCHAT = -6996354459301813101L;

    @Override
    protected AKAbilityExecuteResult onExecuteWithData(AKBaseAbilityData akBaseAbilityData, DXUIAbilityRuntimeContext akAbilityRuntimeContext, AKIAbilityCallback akIAbilityCallback) {
        // This ability reads the root view directly from the UI runtime context instead of going
        // through a user context.
        DXRootView dxRootView = akAbilityRuntimeContext.getDXRootView();
        if (dxRootView == null) {
            return new AKAbilityFinishedResult();
        }
        Context context = dxRootView.getContext();
        if (context instanceof AIMelviTroActivity) {
            ((AIMelviTroActivity) context).convertWindowToChat();
        }
        return new AKAbilityFinishedResult();
    }
    
    /**
     * Each build call returns a new instance and ignores its argument.
     */
    public static class Builder implements AKIBuilderAbility<AiWindowToChatAbility> {
        public Builder() {
        }

        @Override
        public AiWindowToChatAbility build(Object param) {
            return new AiWindowToChatAbility();
        }
    }
}
