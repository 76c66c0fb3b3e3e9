/*
 * Applies update actions to other cards that the current chat item subscribes to, each addressed
 * by component name. Each entry of the "components" array names a component and carries its own
 * "actions". For each entry, the subscribed DXChatData for that name is looked up, its data is
 * copied and transformed by executeUpdateActions, and refresh writes the result back and
 * re-renders it through the ChatListRender. Entries are handled in order, and the loop stops at
 * the first entry with no actions or with a failing update, so components handled earlier stay
 * updated. The value returned is the last successful update's result, or an empty finished result
 * when no component matched.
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

public class AiUpdateOtherCardAbility extends TAKAbsUpdateItem<DXUIAbilityRuntimeContext> {

    public static final long AIUPDATEOTHERCARD = -3531729500535425350L;

    @Override
    protected AKAbilityExecuteResult onExecuteWithData(AKBaseAbilityData akBaseAbilityData, DXUIAbilityRuntimeContext akAbilityRuntimeContext, AKIAbilityCallback akIAbilityCallback) {
        DXRuntimeContext runtimeContext = akAbilityRuntimeContext.getDXRootViewRuntimeContext();
        Object componentObject = akBaseAbilityData.get("components");
        if (!(componentObject instanceof JSONArray)) {
            return createErrorResult("params.actions is not JSONArray", true);
        }
        if (runtimeContext == null) {
            return createErrorResult("runtimeContext is null", true);
        }
        // getCurrentData yields null when the user context is not a ChatItemContext, and that case
        // surfaces as the "data is null" error.
        DXChatData chatData = getCurrentData(runtimeContext);
        if (chatData == null) {
            return createErrorResult("data is null", true);
        }
        AKAbilityExecuteResult result = new AKAbilityFinishedResult();
        // The raw-type double cast lets the loop read each array element as a JSONObject.
        for (JSONObject param : (Iterable<JSONObject>) (Iterable) (JSONArray) componentObject) {
            String componentName = param.getString("componentName");
            JSONArray actions = param.getJSONArray("actions");
            // A component without actions aborts the whole loop, while one with no subscription is
            // only skipped. With [{A, actions}, {B, no actions}], A is already refreshed when the
            // error returns.
            if (actions == null) {
                return createErrorResult("params.actions is null", true);
            }
            JSONObject data = new JSONObject();
            DXChatData dxData = chatData.getSubscribeData(componentName);
            if (dxData == null) {
                continue;
            }
            data.putAll(dxData.getData());
            AKAbilityExecuteResult updateResult = executeUpdateActions(data, actions);
            if (updateResult.hasError()) {
                return updateResult;
            }
            // Passing the name lets refresh find the same subscribed DXChatData again and write
            // the result into it.
            refresh(runtimeContext, (JSONObject) ((AKAbilityFinishedResult) updateResult).getResult(), componentName);
            // Only the last successful update is kept as the ability's result.
            result = updateResult;
        }
        return result;
    }

    /**
     * Uses the same guards as AiUpdateDXAbility's refresh: without an engine or root view nothing
     * is written back, and the caller ignores the boolean.
     */
    private boolean refresh(DXRuntimeContext runtimeContext, JSONObject data, String name) {
        if (runtimeContext == null) {
            return false;
        }
        DXEngineContext engineContext = runtimeContext.getEngineContext();
        if (engineContext == null) {
            return false;
        }
        if (engineContext.getEngine() == null) {
            return false;
        }
        if (runtimeContext.getRootView() == null) {
            return false;
        }
        DXUserContext userContext = runtimeContext.getUserContext();
        if (userContext instanceof ChatItemContext) {
            final ChatItemContext chatItemContext = (ChatItemContext) userContext;
            final ChatListRender render = chatItemContext.getChatListRenderRef().get();
            final DXChatData chatData = chatItemContext.getChatData();
            final DXChatData dxData = chatData.getSubscribeData(name);
            if (dxData != null) {
                dxData.setData(data);
                if (render != null) {
                    render.updateCard(dxData);
                }
            }
        }
        return false;
    }
    public static class Builder implements AKIBuilderAbility<AiUpdateOtherCardAbility> {
        public Builder() {
        }

        @Override
        public AiUpdateOtherCardAbility build(Object param) {
            return new AiUpdateOtherCardAbility();
        }
    }
    /**
     * Resolves the current item's DXChatData, or null for any other kind of user context.
     */
    private DXChatData getCurrentData(DXRuntimeContext runtimeContext) {
        DXUserContext userContext = runtimeContext.getUserContext();
        if (userContext instanceof  ChatItemContext) {
            return ((ChatItemContext) userContext).getChatData();
        }
        return null;
    }
    
}
