/*
 * Closes the bot panel on the chat title view tied to the current chat item. It goes from the
 * event's root view runtime context to a ChatItemContext user context, then through that context's
 * weak title view reference rather than the chat list renderer. A null root context, a different
 * user context type or a cleared reference each leave the panel untouched. The local path returns
 * a finished result regardless. Builder creates a new instance on each build and ignores config.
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

public class AiCloseBotPanelAbility extends AKBaseAbility {

    public static final long AICLOSEBOTPANEL = 2878872286982843108L;

    @Override
    protected AKAbilityExecuteResult onExecuteWithData(AKBaseAbilityData data, AKAbilityRuntimeContext context, AKIAbilityCallback callback) {
        // A supported key "1" on $surgeonFlag routes the call, with the receiver and all three
        // arguments, to surgeon$dispatch and returns its result.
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
                    ChatItemContext contextData = (ChatItemContext) userContext;
                    // The view is held weakly, so the reference may already be cleared when the
                    // event fires; the null check below covers that case.
                    MelvitroChatTitleView melvitroChatTitleView = contextData.getTitleViewRef().get();
                    if (melvitroChatTitleView != null) {
                        melvitroChatTitleView.closeBotPanel();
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
        public AiCloseBotPanelAbility build(Object config) {
            if (InstrumentAPI.support($surgeonFlag, "1")){
                return (AiCloseBotPanelAbility) $surgeonFlag.surgeon$dispatch("1",new Object[]{this,config});
            }else {
                return new AiCloseBotPanelAbility();
            }
        }
    }
}
