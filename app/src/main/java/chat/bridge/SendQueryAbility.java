/*
 * Sends a chat query from the ability parameters through the ChatController behind the chat user
 * context. When "showInputCard" is true, it first adds an input card echoing the query, prefetches
 * questions, and reports an event with a trigger and an optional main picture. It then sends a
 * RequestParam filled field by field from the parameters, or resends the controller's current
 * request when the parameters are empty and one exists.
 */
package chat.bridge;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.AliReflect;
import com.alibaba.wireless.melvitro.data.DXChatData;
import com.alibaba.wireless.melvitro.data.RequestParam;
import com.taobao.android.abilitykit.AKAbilityRuntimeContext;
import com.taobao.android.abilitykit.AKIAbilityCallback;
import com.taobao.android.abilitykit.AKIBuilderAbility;
import com.taobao.android.pelrito.DXUserContext;
import com.taobao.android.pelrito.eventchain.DXUIAbilityRuntimeContext;

import java.util.Map;

import app.chatscene.ChatController;
import app.chatscene.ChatUserContext;
import ability.core.Ability;
import ability.core.AbilityParams;
import ability.core.JsonResult;
import ability.core.ResultWrapper;

public final class SendQueryAbility extends Ability {

    private static transient ISurgeon $surgeonFlag;

    public static final class SendQueryAbilityBuilder implements AKIBuilderAbility {

        private static transient ISurgeon $surgeonFlag;

        @Override // com.taobao.android.abilitykit.AKIBuilderAbility
        public final Ability build(Object obj) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                return (SendQueryAbility) surgeon.surgeon$dispatch("1", new Object[]{this, obj});
            }
            return new SendQueryAbility();
        }
    }

    @Override // ability.core.Ability
    public final ResultWrapper onExecuteWithData(AbilityParams abilityParams, AKAbilityRuntimeContext abilityContext, AKIAbilityCallback callback) {
        DXUIAbilityRuntimeContext uiContext = (DXUIAbilityRuntimeContext) abilityContext;
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (ResultWrapper) surgeon.surgeon$dispatch("1", new Object[]{this, abilityParams, uiContext, callback});
        }
        // Reported when the nested "params" object has no "trigger" key or cannot be read.
        String trigger = "unknown";
        JSONObject params = abilityParams.params;
        DXUserContext userContext = uiContext.getDXRootViewRuntimeContext().getUserContext();
        // A non-chat user context skips everything and yields the empty result.
        if (userContext instanceof ChatUserContext) {
            ChatController chatController = ((ChatUserContext) userContext).getScreenRef().get();
            // With no live controller the method leaves early, so neither the card nor the request
            // is produced.
            if (chatController == null) {
                return new JsonResult();
            }
            // getBooleanValue reads a missing key as false, so the card step only runs when the
            // flag is explicitly true.
            if (params.getBooleanValue("showInputCard")) {
                DXChatData chatData = new DXChatData();
                JSONObject cardData = new JSONObject();
                // The card text is the raw "query" string; "mediaData" is copied only when the key
                // exists, even if its value is null.
                cardData.put("text", (Object) params.getString("query"));
                if (params.containsKey("mediaData")) {
                    cardData.put("mediaData", (Object) params.getJSONObject("mediaData"));
                }
                chatData.setData(cardData);
                // The card is added and the questions are prefetched before the request is sent,
                // so the user's input appears ahead of any reply.
                chatController.addCard("inputCard", chatData);
                chatController.prefetchQuestions(params.getString("query"));
                // Any exception while reading the nested params or reporting is swallowed, so it
                // never blocks the request below.
                try {
                    String mainPic = null;
                    if (params.containsKey("params")) {
                        JSONObject requestParams = params.getJSONObject("params");
                        if (requestParams != null && requestParams.containsKey("extraParam")) {
                            JSONObject extraParam = requestParams.getJSONObject("extraParam");
                            // mainPic stays null unless the path params → extraParam → mainPic
                            // exists at every level.
                            if (extraParam != null && extraParam.containsKey("mainPic")) {
                                mainPic = extraParam.getString("mainPic");
                            }
                        }
                        if (requestParams != null && requestParams.containsKey("trigger")) {
                            trigger = requestParams.getString("trigger");
                        }
                    }
                    chatController.reportEvent(trigger, params.getString("query"), mainPic, null);
                } catch (Exception ignored) {
                }
            }
            // {"query":"hi"} is non-empty, so a new RequestParam with query set is sent. With {}
            // and a stored currentRequest, that request is resent. With {} and none stored, an
            // empty RequestParam is sent.
            if (!params.isEmpty() || chatController.currentRequest == null) {
                RequestParam requestParam = new RequestParam();
                // Every top-level key, showInputCard and params included, is handed to
                // AliReflect.fieldSet as a RequestParam field name along with its value.
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    AliReflect.fieldSet(RequestParam.class, requestParam, entry.getKey(), entry.getValue());
                }
                chatController.sendRequest(requestParam);
            } else {
                chatController.sendRequest(chatController.currentRequest);
            }
        }
        // The same empty result comes back whichever request path ran.
        return new JsonResult();
    }
}
