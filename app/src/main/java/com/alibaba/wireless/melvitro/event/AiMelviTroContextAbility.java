/*
 * Reports the state of the chat list that hosts a card back to that card's event chain. The user
 * context of the card's root view is expected to be a ChatItemContext. From it, the item's
 * DXChatData supplies the session and offer ids, and the ChatListRender supplies request state,
 * page type and parameters. This data travels only through the "onComplete" callback, and the
 * returned value is always an empty finished result. If the context is another type, or the render
 * reference yields null, no callback fires.
 */
package com.alibaba.wireless.melvitro.event;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.melvitro.core.ChatItemContext;
import com.alibaba.wireless.melvitro.core.ChatListRender;
import com.alibaba.wireless.melvitro.data.DXChatData;
import com.taobao.android.abilitykit.AKAbilityExecuteResult;
import com.taobao.android.abilitykit.AKAbilityFinishedResult;
import com.taobao.android.abilitykit.AKBaseAbility;
import com.taobao.android.abilitykit.AKBaseAbilityData;
import com.taobao.android.abilitykit.AKIAbilityCallback;
import com.taobao.android.abilitykit.AKIBuilderAbility;
import com.taobao.android.pelrito.DXUserContext;
import com.taobao.android.pelrito.eventchain.DXUIAbilityRuntimeContext;

public class AiMelviTroContextAbility extends AKBaseAbility<DXUIAbilityRuntimeContext> {

    public static final long AIYUANBAOCONTEXT = 6966935105059512686L;

    @Override
    protected AKAbilityExecuteResult onExecuteWithData(AKBaseAbilityData akBaseAbilityData, DXUIAbilityRuntimeContext akAbilityRuntimeContext, AKIAbilityCallback akIAbilityCallback) {
        DXUserContext dxUserContext = akAbilityRuntimeContext.getDXRootViewRuntimeContext().getUserContext();
        if (dxUserContext instanceof ChatItemContext) {
            final ChatItemContext cnt = (ChatItemContext) dxUserContext;
            final ChatListRender render = cnt.getChatListRenderRef().get();
            final DXChatData chatData = cnt.getChatData();
            if (render != null) {
                final JSONObject resultData = new JSONObject();
                AKAbilityFinishedResult result = new AKAbilityFinishedResult(resultData);
                // Without request params, the two id keys are left out of the payload instead of
                // being set to null.
                if (chatData.param != null) {
                    resultData.put("chatSessionId", chatData.param.chatSessionId);
                    resultData.put("offerId", chatData.param.offerId);
                }
                // Concatenating with an empty string turns the flag into the text "true" or
                // "false", so readers of the payload get a string, not a boolean.
                resultData.put("isRequesting", render.isOnStreamRequest() + "");
                resultData.put("currentPageType", render.getCurrentPageType());
                // fastjson's JSON.toJSON converts the parameter objects into JSON structures
                // before they go into the payload.
                resultData.put("urlParam", JSON.toJSON(render.getParam()));
                resultData.put("lastRequestParams", JSON.toJSON(render.getLastRequestParam()));
                akIAbilityCallback.callback("onComplete", result);
            }
        }
        return new AKAbilityFinishedResult();
    }
    
    /**
     * Each build call creates a new ability and ignores its argument.
     */
    public static class Builder implements AKIBuilderAbility<AiMelviTroContextAbility> {
        public Builder() {
        }

        @Override
        public AiMelviTroContextAbility build(Object param) {
            return new AiMelviTroContextAbility();
        }
    }
}
