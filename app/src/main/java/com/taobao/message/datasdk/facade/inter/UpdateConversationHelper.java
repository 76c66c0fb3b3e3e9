/*
 * Builds a single-conversation update that writes new values into the conversation's localExt map,
 * sends it through the facade's updateConversationByCcodes, and turns the facade's list callback
 * into a Boolean callback. Both helpers share this shape: one ConversationUpdateWithCCode keyed by
 * ccode, a fresh localExt map, and an anonymous callback that forwards onComplete and onError
 * unchanged and reports success as true.
 */
package com.taobao.message.datasdk.facade.inter;

import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationUpdateWithCCode;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UpdateConversationHelper {
    public static void clearConversationRemindInfo(IConversationServiceFacade conversationService, String ccode, final Map<String, Object> updateInfo, final Map<String, Object> extInfo, final DataCallback<Boolean> callback) {
        final ConversationUpdateWithCCode update = new ConversationUpdateWithCCode();
        update.setConversationCode(ccode);
        Map<String, Object> localExtMap = new HashMap<>();
        // Blanks universalRemindMap first so that the caller's updateInfo entries are merged after
        // it and can override it; updateInfo must be non-null, as putAll dereferences it.
        localExtMap.put("universalRemindMap", "");
        localExtMap.putAll(updateInfo);
        update.setDataValue("localExt", localExtMap);
        // The update list has exactly one entry, so one request touches only the conversation with
        // this ccode.
        conversationService.updateConversationByCcodes(Collections.singletonList(update), extInfo, new DataCallback<List<ConversationUpdateWithCCode>>() {
            @Override
            public void onData(List<ConversationUpdateWithCCode> conversationUpdateWithCCodes) {
                // The returned update list is dropped; any onData is reported as true, and a null
                // callback is allowed on every path.
                if (callback != null) {
                    callback.onData(true);
                }
            }

            @Override
            public void onComplete() {
                if (callback != null) {
                    callback.onComplete();
                }
            }

            @Override
            public void onError(String errCode, String errMsg, Object data) {
                if (callback != null) {
                    callback.onError(errCode, errMsg, data);
                }
            }
        });
    }

    public static void clearConversationLikeMessage(IConversationServiceFacade conversationService, String ccode, final Map<String, Object> extInfo, final DataCallback<Boolean> callback) {
        final ConversationUpdateWithCCode update = new ConversationUpdateWithCCode();
        update.setConversationCode(ccode);
        Map<String, Object> localExtMap = new HashMap<>();
        // Only likeMessageId is set, to an empty string; unlike the remind helper, no caller
        // entries are merged in.
        localExtMap.put("likeMessageId", "");
        update.setDataValue("localExt", localExtMap);
        conversationService.updateConversationByCcodes(Collections.singletonList(update), extInfo, new DataCallback<List<ConversationUpdateWithCCode>>() {
            @Override
            public void onData(List<ConversationUpdateWithCCode> conversationUpdateWithCCodes) {
                if (callback != null) {
                    callback.onData(true);
                }
            }

            @Override
            public void onComplete() {
                if (callback != null) {
                    callback.onComplete();
                }
            }

            @Override
            public void onError(String errCode, String errMsg, Object data) {
                if (callback != null) {
                    callback.onError(errCode, errMsg, data);
                }
            }
        });
    }
}
