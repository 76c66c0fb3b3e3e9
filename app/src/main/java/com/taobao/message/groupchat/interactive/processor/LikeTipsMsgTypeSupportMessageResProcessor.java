/*
 * Scans each loaded page of messages and, while the first-like tip has not yet been placed, writes
 * KEY_SHOW_FIRST_LIKE_TIPS into the ext of the first candidate message so the tip can appear on
 * it. dealMessageRes passes pages back unchanged for unsupported sources, a missing conversation
 * or an empty list, and it stops early once the global first-like status is known or a liked
 * message is found. Otherwise it gathers candidates and hands them to handleCurrentMsgsLikedTips,
 * which updates the first one through the message service on a pool thread. mHasShownFirstLikeTips
 * is shared between the caller thread and that pooled task, and once it is true no later page is
 * marked.
 */
package com.taobao.message.groupchat.interactive.processor;

import com.alibaba.fastjson.JSON;
import com.taobao.message.chat.component.messageflow.preload.IMessageResCallBack;
import com.taobao.message.chat.component.messageflow.preload.IMessageResProcessor;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.datasdk.facade.inter.IMessageServiceFacade;
import com.taobao.message.groupchat.interactive.InteractiveService;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.threadpool.ThreadPoolManager;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.message.launcher.TaoIdentifierProvider;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationIdentifier;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageUpdateData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Marks the first not-yet-liked message of a loaded page so that the first-like tips can be shown on it.
 */

public class LikeTipsMsgTypeSupportMessageResProcessor implements IMessageResProcessor {
    /**
     * Plain field written both on the caller's thread and inside the pooled task; once true,
     * dealMessageRes stops starting new updates.
     */
    private boolean mHasShownFirstLikeTips = false;
    @Override
    public void dealMessageRes(Map<String, Object> param, final Conversation conversation, List<Message> messageList, IMessageResCallBack callBack) {
        // The global status is already recorded, so the method returns without calling back and
        // without scanning.
        if (InteractiveService.getInstance().getFirstLikeStatus()) {
            mHasShownFirstLikeTips = true;
            return;
        }
        // A null param is let through; only a data source other than "im_cc" sends the page back
        // unchanged.
        if (param != null && !"im_cc".equals(ValueUtil.getString(param, "dataSource"))) {
            MessageLog.e(">>>>>LikeTipsMsgTypeSupportMessageResProcessor", "NOT SUPPORT===>>" + JSON.toJSONString(param));
            if (callBack != null) {
                callBack.onMessageResResult(param, conversation, messageList);
            }
            return;
        }
        if (conversation == null) {
            if (callBack != null) {
                callBack.onMessageResResult(param, conversation, messageList);
            }
            return;
        }

        if (messageList == null || messageList.isEmpty()) {
            if (callBack != null) {
                callBack.onMessageResResult(param, conversation, messageList);
            }
            return;
        }

        // Keeps the page order, so the candidate that gets marked is the earliest qualifying
        // message on the page.
        List<Message> targetMessageList = new ArrayList<Message>(messageList.size());
        for (Message message : messageList) {
            int msgType = message.getMsgType();
            Map<String, Object> ext = message.getExt();
            // Any liked message means a like already happened, so the status is recorded and the
            // scan stops. For a page [A: candidate, B: likeStatus true], A is collected, B ends
            // the method, and nothing is marked or called back.
            if (ext != null && !ext.isEmpty() && ext.containsKey("likeStatus") && ValueUtil.getBoolean(ext, "likeStatus", false)) {
                InteractiveService.getInstance().setFirstLikeStatus();
                mHasShownFirstLikeTips = true;
                return;
            }
            // A candidate has one of the three listed message types, an ext with likeStatus
            // present and false, and a tips flag that does not read as true.
            if ((102 == msgType || 105 == msgType || 111 == msgType) && ext != null && !ext.isEmpty() && ext.containsKey("likeStatus") && ValueUtil.getBoolean(ext,"likeStatus") == false && ValueUtil.getBoolean(ext, "KEY_SHOW_FIRST_LIKE_TIPS") == false) {
                targetMessageList.add(message);
            }
        }
        // Skips the update when nothing qualifies or when an earlier page already placed the tip.
        if (!targetMessageList.isEmpty() && !mHasShownFirstLikeTips) {
            handleCurrentMsgsLikedTips(param, conversation.getConversationIdentifier(), targetMessageList);
        }
    }

    /**
     * Needs a non-empty list. It uses only element 0 and does its work on the thread pool, so the
     * caller returns before any update is made.
     */
    private void handleCurrentMsgsLikedTips(Map<String, Object> param, ConversationIdentifier conversationIdentifier, final List<Message> messageList) {
        MessageLog.d(">>>>>LikeTipsMsgTypeSupportMessageResProcessor", "start handle like msg ");
        if (messageList == null || messageList.isEmpty()) {
            MessageLog.e(">>>>>LikeTipsMsgTypeSupportMessageResProcessor", ">>>>> handleCurrentMsgsLiked messageList err");
            return;
        }

        ThreadPoolManager.getInstance().doAsyncRun(new BaseRunnable() {
            @Override
            public void execute() {
                List<MessageUpdateData> resultList = new ArrayList<>();
                // Looks up the data service under the current identifier and the "im_cc" source,
                // matching the only data source dealMessageRes lets through.
                IDataSDKServiceFacade dataSDKServiceFacade = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, TaoIdentifierProvider.getIdentifier(), "im_cc");
                IMessageServiceFacade messageSDK = dataSDKServiceFacade.getMessageService();
                if (messageList.size() < 1) {
                    return;
                }
                Message firstLikeMessage = messageList.get(0);
                // Checked again because the flag may have changed between queuing and running this
                // task.
                if (!mHasShownFirstLikeTips) {
                    // Remote switch that defaults to "true"; any other value, compared ignoring
                    // case, turns the tip off.
                    if ("true".equalsIgnoreCase(ConfigManager.getInstance().getConfigCenter().getBusinessConfig("ifShowFirstLikeTips", "true"))) {
                        if (!InteractiveService.getInstance().getFirstLikeStatus()) {
                            MessageUpdateData item = new MessageUpdateData();
                            item.setCode(firstLikeMessage.getCode());
                            item.setConversationCode(firstLikeMessage.getConversationCode());
                            resultList.add(item);
                            Map<String, Object> updateExt = new HashMap<>();
                            updateExt.put("KEY_SHOW_FIRST_LIKE_TIPS", true);
                            // Set before the update finishes, so later pages stay unmarked even if
                            // this update fails; the global status is set only when the update
                            // completes.
                            mHasShownFirstLikeTips = true;
                            item.setUpdateValue("ext", updateExt);
                            if (messageSDK != null) {
                                // Only completion has an effect: it records the global first-like
                                // status. The data and error callbacks do nothing.
                                messageSDK.updateMessage(resultList, null, new DataCallback<List<MessageUpdateData>>() {
                                    @Override
                                    public void onData(List<MessageUpdateData> messageUpdateDataList) {

                                    }

                                    @Override
                                    public void onComplete() {
                                        MessageLog.e("BaseRunnable", "setFirstLikeStatus>>>>>SP");
                                        InteractiveService.getInstance().setFirstLikeStatus();
                                    }

                                    @Override
                                    public void onError(String errorCode, String errorMsg, Object extra) {

                                    }
                                });
                            }
                        }
                    }
                } else {
                    // Reached when the flag became true after this task was queued. If the first
                    // message already carries the tips key, it is written back as false.
                    Map<String, Object> ext = firstLikeMessage.getExt();
                    List<MessageUpdateData> messageUpdateDataList = new ArrayList<>();
                    Map<String, Object> updateExt = new HashMap<>();
                    if (ext != null && !ext.isEmpty() && ext.containsKey("KEY_SHOW_FIRST_LIKE_TIPS")) {
                        MessageUpdateData item = new MessageUpdateData();
                        item.setCode(firstLikeMessage.getCode());
                        item.setConversationCode(firstLikeMessage.getConversationCode());
                        messageUpdateDataList.add(item);
                        updateExt.put("KEY_SHOW_FIRST_LIKE_TIPS", false);
                        item.setUpdateValue("ext", updateExt);
                        if (messageSDK != null) {
                            messageSDK.updateMessage(messageUpdateDataList, null, new DataCallback<List<MessageUpdateData>>() {
                                @Override
                                public void onData(List<MessageUpdateData> messageUpdateDataList) {

                                }

                                @Override
                                public void onComplete() {
                                    MessageLog.e("BaseRunnable", "KEY_SHOW_FIRST_LIKE_TIPS >>>>>false update");
                                    // Completion of this reset also records the global status, so
                                    // later calls to dealMessageRes return at once.
                                    InteractiveService.getInstance().setFirstLikeStatus();
                                }

                                @Override
                                public void onError(String errorCode, String errorMsg, Object extra) {

                                }
                            });
                        }
                    }
                }
            }
        });
    }
}
