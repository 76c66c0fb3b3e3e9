/*
 * Applies a list of update actions to the data of the card that fired the event, then re-renders
 * that card in the chat list. It first checks that "actions" is a JSONArray and that the runtime
 * context and its data exist. It then copies that data into a fresh JSONObject and runs the
 * actions through executeUpdateActions from TAKAbsUpdateItem. On success, refresh stores the
 * resulting JSON in the item's DXChatData and asks the ChatListRender to update the card. Errors
 * from validation or from the actions go back to the chain without any refresh.
 */
package com.alibaba.wireless.melvitro.event;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.melvitro.core.ChatItemContext;
import com.alibaba.wireless.melvitro.core.ChatListRender;
import com.alibaba.wireless.melvitro.data.DXChatData;
import com.taobao.android.abilitykit.AKAbilityExecuteResult;
import com.taobao.android.abilitykit.AKAbilityFinishedResult;
import com.taobao.android.abilitykit.AKBaseAbilityData;
import com.taobao.android.abilitykit.AKIAbilityCallback;
import com.taobao.android.abilitykit.AKIBuilderAbility;
import com.taobao.android.pelrito.DXEngineContext;
import com.taobao.android.pelrito.DXRuntimeContext;
import com.taobao.android.pelrito.DXUserContext;
import com.taobao.android.pelrito.eventchain.DXUIAbilityRuntimeContext;
import com.taobao.android.tbabilitykit.dx.TAKAbsUpdateItem;

public class AiUpdateDXAbility extends TAKAbsUpdateItem<DXUIAbilityRuntimeContext> {

    public static final long AIUPDATEDX = -3455230079550670381L;

    @Override
    protected AKAbilityExecuteResult onExecuteWithData(AKBaseAbilityData akBaseAbilityData, DXUIAbilityRuntimeContext akAbilityRuntimeContext, AKIAbilityCallback akIAbilityCallback) {
        DXRuntimeContext runtimeContext = akAbilityRuntimeContext.getDXRootViewRuntimeContext();
        Object componentObject = akBaseAbilityData.get("actions");
        // actions is validated before the runtime context, so a call that lacks both reports the
        // actions error.
        if (!(componentObject instanceof JSONArray)) {
            return createErrorResult("params.actions is not JSONArray", true);
        }
        if (runtimeContext == null) {
            return createErrorResult("runtimeContext is null", true);
        }
        JSONObject data = new JSONObject();
        if (runtimeContext.getData() == null) {
            return createErrorResult("data is null", true);
        }
        // Copying into a new map keeps top-level changes made by the actions off the runtime
        // context's data. putAll is shallow, so nested JSON objects remain shared.
        data.putAll(runtimeContext.getData());
        AKAbilityExecuteResult updateResult = executeUpdateActions(data, (JSONArray) componentObject);
        if (updateResult.hasError()) {
            return updateResult;
        }
        // A successful update is taken to be an AKAbilityFinishedResult that carries the updated
        // JSONObject. The boolean from refresh is discarded, and updateResult is returned whether
        // or not the card was redrawn.
        refresh(runtimeContext, (JSONObject) ((AKAbilityFinishedResult) updateResult).getResult());
        return updateResult;
    }

    private boolean refresh(DXRuntimeContext runtimeContext, JSONObject data) {
        // Write-back happens only when the engine and root view are present. Otherwise the method
        // gives up quietly while the ability still reports success.
        if(runtimeContext == null) {
            return false;
        }
        DXEngineContext engineContext = runtimeContext.getEngineContext();
        if (engineContext == null) {
            return false;
        }
        if(engineContext.getEngine() == null) {
            return false;
        }
        if(runtimeContext.getRootView() == null) {
            return false;
        }
        DXUserContext userContext = runtimeContext.getUserContext();
        if (userContext instanceof ChatItemContext) {
            final ChatItemContext chatItemContext = (ChatItemContext) userContext;
            final ChatListRender render = chatItemContext.getChatListRenderRef().get();
            final DXChatData chatData = chatItemContext.getChatData();
            // The new data is stored on the item before the render check, so the DXChatData
            // reflects the update even when no render is left to redraw it.
            chatData.setData(data);
            if (render != null) {
                render.updateCard(chatData);
            }
        }
        return false;
    }


    public static class Builder implements AKIBuilderAbility<AiUpdateDXAbility> {
        public Builder() {
        }

        @Override
        public AiUpdateDXAbility build(Object param) {
            return new AiUpdateDXAbility();
        }
    }
}
