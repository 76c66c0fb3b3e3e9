/*
 * Asks the chat list renderer of the current chat item to close its page when the ability runs. It
 * follows the event's root view runtime context to the user context, requires that to be a
 * ChatItemContext, and dereferences the context's weak renderer reference. A null root context,
 * another user context type, or a renderer already collected each end the call with no action. The
 * local path returns a finished result in every case, and Builder hands out a new instance per
 * build, ignoring config.
 */
package com.alibaba.wireless.melvitro.event;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.melvitro.core.ChatItemContext;
import com.alibaba.wireless.melvitro.core.ChatListRender;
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

import java.lang.ref.WeakReference;

public class AiCloseAbility extends AKBaseAbility {

    public static final long AICLOSE = 4655371331192032071L;

    @Override
    protected AKAbilityExecuteResult onExecuteWithData(AKBaseAbilityData data, AKAbilityRuntimeContext context, AKIAbilityCallback callback) {
        // If $surgeonFlag supports key "1", the call and its arguments go to surgeon$dispatch, and
        // its result replaces the local body.
        if (InstrumentAPI.support($surgeonFlag, "1")){
            return (AKAbilityExecuteResult) $surgeonFlag.surgeon$dispatch("1",new Object[]{this,data,context,callback});
        }else {
            // The cast assumes a PelriTo UI event-chain context. Any other context type throws
            // ClassCastException.
            DXUIAbilityRuntimeContext nowContext = (DXUIAbilityRuntimeContext) context;
            DXRuntimeContext dxRootViewRuntimeContext = nowContext.getDXRootViewRuntimeContext();
            if (dxRootViewRuntimeContext != null) {
                DXUserContext userContext = dxRootViewRuntimeContext.getUserContext();
                if (userContext instanceof ChatItemContext) {
                    WeakReference<?> chatListRenderRef = ((ChatItemContext) userContext).getChatListRenderRef();
                    // The reference is typed with a wildcard, so the cast to ChatListRender is
                    // unchecked and relies on what the context stored.
                    ChatListRender chatListRender = (ChatListRender)chatListRenderRef.get();
                    if (chatListRender != null) {
                        chatListRender.closeCurrentPage();
                    }

                }
            }

            return new AKAbilityFinishedResult();
        }
    }

    private transient static ISurgeon $surgeonFlag;

    public static class Builder implements AKIBuilderAbility {
        private transient static ISurgeon $surgeonFlag;

        @Override
        public AiCloseAbility build(Object config) {
            if (InstrumentAPI.support($surgeonFlag, "1")){
                return (AiCloseAbility) $surgeonFlag.surgeon$dispatch("1",new Object[]{this,config});
            }else {
                return new AiCloseAbility();
            }
        }
    }
}
