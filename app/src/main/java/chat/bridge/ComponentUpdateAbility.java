/*
 * Applies update actions sent from a chat card to the data of subscribed components, then redraws
 * them. For each entry of the "components" parameter, it finds the chat data subscribed under that
 * component name. It runs the entry's actions on a copy with the inherited executeUpdateActions,
 * stores the result back into the subscription and asks the ChatController to refresh the card.
 * Checks run in a fixed order: parameter type, runtime context, chat data, then per-component
 * actions. The first failure returns an error result.
 */
package chat.bridge;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.melvitro.data.DXChatData;
import com.taobao.android.abilitykit.AKAbilityRuntimeContext;
import com.taobao.android.abilitykit.AKIAbilityCallback;
import com.taobao.android.abilitykit.AKIBuilderAbility;
import com.taobao.android.pelrito.DXEngineContext;
import com.taobao.android.pelrito.DXRuntimeContext;
import com.taobao.android.pelrito.DXUserContext;
import com.taobao.android.pelrito.eventchain.DXUIAbilityRuntimeContext;

import ability.core.Ability;
import ability.core.AbilityParams;
import ability.core.JsonResult;
import ability.core.ResultWrapper;
import app.chatscene.ChatController;
import app.chatscene.ChatUserContext;

public final class ComponentUpdateAbility extends ability.core.UpdateItemAbility {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public ResultWrapper onExecuteWithData(AbilityParams abilityParams, AKAbilityRuntimeContext akAbilityRuntimeContext, AKIAbilityCallback akIAbilityCallback) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            // When index 1 is supported, surgeon$dispatch handles the whole call and returns its
            // result.
            return (ResultWrapper) $surgeonFlag.surgeon$dispatch("1", new Object[]{this, abilityParams, akAbilityRuntimeContext, akIAbilityCallback});
        }
        // This cast only succeeds when the ability runs from a PelriTo UI event chain. Any other
        // runtime context throws ClassCastException.
        DXUIAbilityRuntimeContext context = (DXUIAbilityRuntimeContext) akAbilityRuntimeContext;
        DXRuntimeContext dxRuntimeContext = context.getDXRootViewRuntimeContext();
        Object dataArray = abilityParams.get("components");
        // A missing or non-array "components" value is reported before the runtime context is
        // checked.
        if (!(dataArray instanceof JSONArray)) {
            return createErrorResult("params.actions is not JSONArray", true);
        }

        if (dxRuntimeContext == null) {
            return createErrorResult("runtimeContext is null", true);
        }
        DXChatData chatData;
        // Index 3 lets surgeon$dispatch supply the chat data instead of reading it from the user
        // context.
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            chatData = (DXChatData) $surgeonFlag.surgeon$dispatch("3", new Object[]{this, dxRuntimeContext});
        } else {
            DXUserContext dxRootViewRuntimeContext = dxRuntimeContext.getUserContext();
            // Only a ChatUserContext carries chat data; any other user context ends in the "data
            // is null" error.
            if (dxRootViewRuntimeContext instanceof ChatUserContext) {
                chatData = ((ChatUserContext) dxRootViewRuntimeContext).getChatData();
            } else {
                chatData = null;
            }
        }

        if (chatData == null) {
            return createErrorResult("data is null", true);
        }
        JSONArray actions;
        JSONObject result;
        // Each array element must be a JSONObject, or ClassCastException is thrown when the loop
        // takes it.
        for (JSONObject component : (Iterable<JSONObject>) (Iterable) (JSONArray) dataArray) {
            String componentName = component.getString("componentName");
            actions = component.getJSONArray("actions");
            if (actions == null) {
                // A component without actions aborts the whole call with an error, even after
                // earlier components were skipped.
                return createErrorResult("params.actions is null", true);
            }
            JSONObject data = new JSONObject();
            DXChatData subscribeData = chatData.getSubscribeData(componentName);
            if (subscribeData == null) {
                // Components with no subscribed data are skipped without error.
                continue;
            }
            // The actions run on a new object filled with the subscribed entries, so the
            // subscription itself changes only through setData below.
            data.putAll(subscribeData.getData());
            ResultWrapper resultWrapper = executeUpdateActions(data, actions);
            if (resultWrapper.hasError()) {
                return resultWrapper;
            }

            // A result without an error is treated as a JsonResult, and its JSON object is what
            // gets written back.
            result = ((JsonResult)resultWrapper).getResult();
            // Index 2 lets surgeon$dispatch take over the write-back, after which the action
            // result is returned.
            if (InstrumentAPI.support($surgeonFlag, "2")) {
                ((Boolean) $surgeonFlag.surgeon$dispatch("2", new Object[]{this, dxRuntimeContext, result, componentName})).booleanValue();
                return resultWrapper;
            }
            DXEngineContext engineContext = dxRuntimeContext.getEngineContext();
            // Without an engine or root view, the result is returned but never written back or
            // redrawn.
            if (engineContext == null || engineContext.getEngine() == null || dxRuntimeContext.getRootView() == null) {
                return resultWrapper;
            }

            DXUserContext userContext = dxRuntimeContext.getUserContext();
            if (userContext instanceof ChatUserContext) {
                ChatController chatController = ((ChatUserContext) userContext).getScreenRef().get();
                // The subscription is looked up again from the current user context before the
                // result is stored.
                DXChatData subscribeData2 = ((ChatUserContext) userContext).getChatData().getSubscribeData(componentName);
                if (subscribeData2 != null) {
                    subscribeData2.setData(result);
                    if (chatController != null) {
                        // The card is redrawn only if the screen reference still yields a
                        // controller; the data is updated either way.
                        chatController.updateCard(subscribeData2);
                    }
                    // The first component with subscribed data ends the call here, so later
                    // entries in the array are not processed.
                    return resultWrapper;
                }
                return resultWrapper;
            }
            return resultWrapper;
        }
        // Reached when the array is empty or no component had subscribed data.
        return new JsonResult();
    }

    public static final class ComponentUpdateBuilder implements AKIBuilderAbility {
        private static transient ISurgeon $surgeonFlag;

        @Override
        public Ability build(Object o) {
            if (InstrumentAPI.support($surgeonFlag, "1")) {
                return (ComponentUpdateAbility) $surgeonFlag.surgeon$dispatch("1", new Object[]{this, o});
            }
            return new ComponentUpdateAbility();
        }
    }
}
