/*
 * Applies an "actions" array to a copy of the rendering root's data through the inherited
 * executeUpdateActions. On success, it stores the resulting JSON in the chat data and asks the
 * ChatController to update the card. Two hook keys exist: "1" replaces the whole call, and "2"
 * replaces only the refresh step after a successful update. Bad input yields error results from
 * createErrorResult rather than exceptions.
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

import app.chatscene.ChatController;
import app.chatscene.ChatUserContext;
import ability.core.Ability;
import ability.core.AbilityParams;
import ability.core.JsonResult;
import ability.core.ResultWrapper;

/**
 * Extends UpdateItemAbility, which supplies executeUpdateActions and createErrorResult used below.
 */
public final class UpdateActionsAbility extends ability.core.UpdateItemAbility {

    private static transient ISurgeon $surgeonFlag;

    public static final class UpdateActionsAbilityBuilder implements AKIBuilderAbility {

        private static transient ISurgeon $surgeonFlag;

        @Override // com.taobao.android.abilitykit.AKIBuilderAbility
        public final Ability build(Object obj) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                return (UpdateActionsAbility) surgeon.surgeon$dispatch("1", new Object[]{this, obj});
            }
            return new UpdateActionsAbility();
        }
    }

    @Override // ability.core.Ability
    public final ResultWrapper onExecuteWithData(AbilityParams abilityParams, AKAbilityRuntimeContext abilityContext, AKIAbilityCallback callback) {
        // Holds the value for the single return at the end; only the null-data case returns early.
        ResultWrapper resultWrapper;
        DXUIAbilityRuntimeContext uiContext = (DXUIAbilityRuntimeContext) abilityContext;
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            resultWrapper = (ResultWrapper) surgeon.surgeon$dispatch("1", new Object[]{this, abilityParams, uiContext, callback});
        } else {
            DXRuntimeContext rootContext = uiContext.getDXRootViewRuntimeContext();
            Object actions = abilityParams.get("actions");
            // Checks run in order: actions type first, then a null root context, then null data.
            // {"actions":{}} therefore fails on the first check even when the context is also
            // null.
            if (!(actions instanceof JSONArray)) {
                resultWrapper = createErrorResult("params.actions is not JSONArray", true);
            } else if (rootContext == null) {
                resultWrapper = createErrorResult("runtimeContext is null", true);
            } else {
                JSONObject data = new JSONObject();
                if (rootContext.getData() == null) {
                    // The error message names "data is null" and passes true, as the other error
                    // results do.
                    return createErrorResult("data is null", true);
                }
                // putAll copies only top-level entries into a new map, so the root context's own
                // map object is not replaced; nested objects are shared.
                data.putAll(rootContext.getData());
                resultWrapper = executeUpdateActions(data, (JSONArray) actions);
                // Any error from executeUpdateActions is returned as is, with no refresh
                // attempted.
                if (!resultWrapper.hasError()) {
                    // A successful result is cast to JsonResult; its getResult() becomes the
                    // card's new data.
                    JSONObject result = ((JsonResult) resultWrapper).getResult();
                    ISurgeon refreshSurgeon = $surgeonFlag;
                    // When key "2" is supported, the hook gets the root context and result, its
                    // Boolean is discarded, and the wrapper from executeUpdateActions is still
                    // returned.
                    if (InstrumentAPI.support(refreshSurgeon, "2")) {
                        ((Boolean) refreshSurgeon.surgeon$dispatch("2", new Object[]{this, rootContext, result})).booleanValue();
                    } else {
                        DXEngineContext engineContext = rootContext.getEngineContext();
                        // Without an engine context, an engine and a root view, the refresh is
                        // skipped, yet the successful wrapper is still returned.
                        if (engineContext != null && engineContext.getEngine() != null && rootContext.getRootView() != null) {
                            DXUserContext userContext = rootContext.getUserContext();
                            if (userContext instanceof ChatUserContext) {
                                ChatUserContext chatUserContext = (ChatUserContext) userContext;
                                ChatController chatController = chatUserContext.getScreenRef().get();
                                DXChatData chatData = chatUserContext.getChatData();
                                // setData runs even when the controller is gone, so the stored
                                // chat data always carries the result; only the redraw is skipped.
                                chatData.setData(result);
                                if (chatController != null) {
                                    chatController.updateCard(chatData);
                                }
                            }
                        }
                    }
                }
            }
        }
        // The caller sees the update outcome, not whether the card was redrawn.
        return resultWrapper;
    }
}
