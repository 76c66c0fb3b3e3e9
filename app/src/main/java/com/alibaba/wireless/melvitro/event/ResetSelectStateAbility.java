/*
 * Handles an ability-kit event that clears the selected state of a chat list component. The nested
 * Builder creates instances, and onExecuteWithData reads "componentName" from the event data,
 * finds the ChatItemContext attached to the root DX view, and posts a task that asks that item's
 * ChatListRender to reset the named component. Each entry point first asks InstrumentAPI whether
 * $surgeonFlag supports its id; if it does, the arguments go to surgeon$dispatch and the local
 * body does not run.
 */
package com.alibaba.wireless.melvitro.event;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.melvitro.core.ChatItemContext;
import com.alibaba.wireless.melvitro.core.ChatListRender;
import com.taobao.android.abilitykit.AKAbilityExecuteResult;
import com.taobao.android.abilitykit.AKAbilityRuntimeContext;
import com.taobao.android.abilitykit.AKBaseAbility;
import com.taobao.android.abilitykit.AKBaseAbilityData;
import com.taobao.android.abilitykit.AKIAbilityCallback;
import com.taobao.android.abilitykit.AKIBuilderAbility;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.DXUserContext;
import com.taobao.android.dinamicx.eventchain.DXUIAbilityRuntimeContext;

public class ResetSelectStateAbility extends AKBaseAbility {
    private static transient /* synthetic */ ISurgeon $surgeonFlag;
    public static final long RESETSELECTSTATE = -4609327132767212652L;

    public static class Builder implements AKIBuilderAbility {
        private static transient /* synthetic */ ISurgeon $surgeonFlag;

        /**
         * The map argument is not read on the local path, and each call returns a new instance
         * that holds no per-instance fields.
         */
        public ResetSelectStateAbility build(Object map) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (!InstrumentAPI.support(iSurgeon, "1")) {
                return new ResetSelectStateAbility();
            }
            return (ResetSelectStateAbility) iSurgeon.surgeon$dispatch("1", new Object[]{this, map});
        }
    }

    /**
     * On the local path this returns null in every case, so callers get no result object and the
     * reset happens later on the posted task. The runtime context is cast to
     * DXUIAbilityRuntimeContext without a check, so that type is a precondition, and a null
     * componentName is passed through unchanged.
     */
    protected AKAbilityExecuteResult onExecuteWithData(AKBaseAbilityData akBaseAbilityData, AKAbilityRuntimeContext akAbilityRuntimeContext, AKIAbilityCallback akIAbilityCallback) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "1")) {
            String string = akBaseAbilityData.getString("componentName");
            DXRuntimeContext dxRootViewRuntimeContext = ((DXUIAbilityRuntimeContext) akAbilityRuntimeContext).getDXRootViewRuntimeContext();
            if (dxRootViewRuntimeContext != null) {
                DXUserContext userContext = dxRootViewRuntimeContext.getUserContext();
                if (userContext instanceof ChatItemContext) {
                    // Reset the selection on the main thread through the chat list renderer
                    Handler_.getInstance().post(() -> {
                        // The renderer is looked up inside the task rather than before posting. If
                        // the reference no longer yields one by then, the null check below skips
                        // the reset.
                        ChatListRender render = ((ChatItemContext) userContext).getChatListRenderRef().get();
                        if (render != null) {
                            render.resetSelectState(string);
                        }
                    });
                }
            }
            return null;
        } else {
            return (AKAbilityExecuteResult) iSurgeon.surgeon$dispatch("1", new Object[]{this, akBaseAbilityData, akAbilityRuntimeContext, akIAbilityCallback});
        }
    }
}
