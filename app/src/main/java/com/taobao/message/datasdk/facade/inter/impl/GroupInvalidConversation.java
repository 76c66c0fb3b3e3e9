/*
 * Deletes group conversations given by target and business type: each pair becomes a
 * ConversationIdentifier with type "G", ConversationIdentifierCcodeMemCache for the given
 * identifier and type resolves it to a conversation code, and the codes go to
 * deleteConversationByCcodes on the conversation service of the IDataSDKServiceFacade that
 * GlobalContainer holds for the same identifier and type. Both methods work through callbacks and
 * return nothing; results and errors from the lookup and from the delete are dropped, so callers
 * get no signal of success or failure.
 */
package com.taobao.message.datasdk.facade.inter.impl;

import android.text.TextUtils;

import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.datasdk.facade.util.ConversationIdentifierCcodeMemCache;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationIdentifier;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class GroupInvalidConversation {

    /**
     * 让单个群会话置为删除
     */
    public static void invalidGroupConversation(final TargetAndBizType targetAndBizType, final String identifier, final String type) {
        // The type value "G" is fixed here and in the batch form; only the target and business
        // type vary.
        ConversationIdentifierCcodeMemCache.getInstance(identifier, type).getCcode(
                        new ConversationIdentifier(targetAndBizType.target, targetAndBizType.bizType, "G"), new DataCallback<String>() {
                            @Override
                            public void onData(String ccode) {
                                // An empty or null code means no conversation was resolved, and
                                // nothing is deleted.
                                if (!TextUtils.isEmpty(ccode)) {
                                    // The facade is fetched when the lookup answers, not when this
                                    // method is called.
                                    IDataSDKServiceFacade sdkServiceFacade = GlobalContainer.getInstance().get(
                                                    IDataSDKServiceFacade.class, identifier, type);
                                    // The delete's callback ignores every result, and the lookup's
                                    // own onError and onComplete below do nothing.
                                    sdkServiceFacade.getConversationService().deleteConversationByCcodes(
                                                    Arrays.asList(ccode), null, new DataCallback<Map<String, Boolean>>() {
                                                        @Override
                                                        public void onData(Map<String, Boolean> stringBooleanMap) {

                                                        }

                                                        @Override
                                                        public void onError(String errorCode, String errorMessage, Object data) {

                                                        }

                                                        @Override
                                                        public void onComplete() {

                                                        }
                                                    });
                                }
                            }

                            @Override
                            public void onError(String errorCode, String errorMessage, Object data) {

                            }

                            @Override
                            public void onComplete() {

                            }
                        });

    }

	/**
	 * 批量处理群组无效会话
	 */
	public static void invalidGroupConversationBatch(List<TargetAndBizType> targetAndBizTypeList, final String identifier,
			final String type) {
		// Null or empty input returns without touching the cache.
		if (targetAndBizTypeList == null || targetAndBizTypeList.isEmpty()) {
			return;
		}
		List<ConversationIdentifier> identifiers = new ArrayList<>();
		for (TargetAndBizType targetAndBizType : targetAndBizTypeList) {
			identifiers.add(new ConversationIdentifier(targetAndBizType.target, targetAndBizType.bizType, "G"));
		}

        ConversationIdentifierCcodeMemCache.getInstance(identifier, type).getCcodes(identifiers,
                new DataCallback<Map<ConversationIdentifier, String>>() {
                    // Codes collect in this callback's own list across onData calls, and the
                    // single delete is sent from onComplete, so deletion happens only when the
                    // cache calls onComplete.
                    List<String> ccodeList = new ArrayList<>();

                    @Override
                    public void onError(String errorCode, String errorMessage, Object data) {

                    }

                    @Override
                    public void onData(Map<ConversationIdentifier, String> conversationIdentifierStringMap) {
                        // A null map adds nothing; the later onComplete then finds an empty list.
                        if (conversationIdentifierStringMap == null) {
                            return;
                        }
                        // Only the codes are kept; which identifier each came from is dropped.
                        ccodeList.addAll(conversationIdentifierStringMap.values());
                    }

                    @Override
                    public void onComplete() {
                        // No delete is sent when no code was resolved.
                        if (ccodeList.size() > 0) {
                            IDataSDKServiceFacade sdkServiceFacade = GlobalContainer.getInstance().get(
                                    IDataSDKServiceFacade.class, identifier, type);
                            sdkServiceFacade.getConversationService().deleteConversationByCcodes(ccodeList, null,
                                    new DataCallback<Map<String, Boolean>>() {
                                        @Override
                                        public void onData(Map<String, Boolean> stringBooleanMap) {

                                        }

                                        @Override
                                        public void onError(String errorCode, String errorMessage, Object data) {

                                        }

                                        @Override
                                        public void onComplete() {

                                        }
                                    });
                        }
                    }
                });
	}

	// 帮助类
	public static class TargetAndBizType {
		/**
		 * Public mutable fields read directly by both methods; each pair becomes one group
		 * ConversationIdentifier.
		 */
		public Target target;
		public String bizType;

		public TargetAndBizType(Target target, String bizType) {
			this.target = target;
			this.bizType = bizType;
		}
	}
}
