/*
 * Forwards a botCode and url pair from the ability data to the changeBot method of the chat list
 * renderer tied to the current chat item. The path runs from the ability context to its root view
 * runtime context, then to a user context that must be a ChatItemContext, then through a weak
 * reference to the ChatListRender. A break anywhere on that path skips the call without error. The
 * local path returns a finished result on every branch. Builder makes a new ability on each build
 * and ignores config.
 */
package com.alibaba.wireless.melvitro.event;

import android.text.TextUtils;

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

public class AiChangeBotAbility extends AKBaseAbility {

    public static final long AICHANGEBOT = 8955346607097188928L;

    @Override
    protected AKAbilityExecuteResult onExecuteWithData(AKBaseAbilityData data, AKAbilityRuntimeContext context, AKIAbilityCallback callback) {
        // When $surgeonFlag handles key "1", surgeon$dispatch takes over the whole body, receiving
        // the receiver and all three arguments, and its result is returned instead.
        if (InstrumentAPI.support($surgeonFlag, "1")){
            return (AKAbilityExecuteResult) $surgeonFlag.surgeon$dispatch("1",new Object[]{this,data,context,callback});
        }else {
            String botCode = data.getString("botCode");
            String url = data.getString("url");
            // Both values are required; if either is null or empty nothing is forwarded. For
            // example, botCode "b1" with url "" does nothing.
            if (!TextUtils.isEmpty(botCode) && !TextUtils.isEmpty(url)) {
                // The cast assumes a PelriTo UI event-chain context. Any other context type
                // throws ClassCastException.
                DXRuntimeContext dxRootViewRuntimeContext = ((DXUIAbilityRuntimeContext) context).getDXRootViewRuntimeContext();
                if (dxRootViewRuntimeContext != null) {
                    DXUserContext userContext = dxRootViewRuntimeContext.getUserContext();
                    if (userContext instanceof ChatItemContext) {
                        ChatItemContext chatItemContext = (ChatItemContext) userContext;
                        ChatListRender chatListRender = chatItemContext.getChatListRenderRef().get();
                        if (chatListRender != null) {
                            chatListRender.changeBot(botCode, url);
                        }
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
        public AiChangeBotAbility build(Object config) {
            if (InstrumentAPI.support($surgeonFlag, "1")){
                return (AiChangeBotAbility) $surgeonFlag.surgeon$dispatch("1",new Object[]{this,config});
            }else {
                return new AiChangeBotAbility();
            }
        }
    }
}
