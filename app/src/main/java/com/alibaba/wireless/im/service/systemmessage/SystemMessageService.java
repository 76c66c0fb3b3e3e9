/*
 * Bridges system-message requests and the conversation list. fetchMessage loads system messages
 * through RequestService, logs an exposure event for each message, and converts them into
 * conversation items for the caller's callback. deleteMessage and setTopType send a config change,
 * show the server's reply message as a toast, and log a click event. Every method is static and
 * keeps no state, so they can be called in any order.
 */
package com.alibaba.wireless.im.service.systemmessage;

import com.alibaba.wireless.im.service.conversation.ConversationService;
import com.alibaba.wireless.im.service.conversation.model.ConversationItem;
import com.alibaba.wireless.im.service.conversation.model.SystemConversationItemModel;
import com.alibaba.wireless.im.service.conversation.mtop.SystemConfigResponse;
import com.alibaba.wireless.im.service.conversation.mtop.SystemMessage;
import com.alibaba.wireless.im.service.conversation.mtop.SystemMessageResponse;
import com.alibaba.wireless.im.service.request.RequestService;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SystemMessageService {

    /**
     * Maps each SystemMessage, one to one and in order, to a SystemConversationItemModel; an empty
     * input gives an empty list. The bizType becomes the conversation code, which is the same key
     * the delete and pin calls take.
     */
    private static List<ConversationItem> convert(List<SystemMessage> input) {
        List<ConversationItem> result = new ArrayList<>();
        for (int i = 0; i < input.size(); i++) {
            SystemConversationItemModel itemModel = new SystemConversationItemModel();
            SystemMessage systemMessage = input.get(i);
            itemModel.setConversationCode(String.valueOf(systemMessage.getSystemMsgConfig().getBizType()));
            itemModel.setConversationType(3);
            itemModel.setConversationName(systemMessage.getBizName());
            itemModel.setContent(systemMessage.getMessage().getLastMsgTitle());
            itemModel.setTopTime(systemMessage.getSystemMsgConfig().getTopTime());
            itemModel.setTimestamp(systemMessage.getMessage().getLastMsgSendTime());
            itemModel.setJumpUrl(systemMessage.getJumpUrl());
            itemModel.setUnReadCount(systemMessage.getUnreadCount());
            itemModel.setDisplayMode(systemMessage.getDisplayMode());
            itemModel.setHeadPath(systemMessage.getIcon());
            // A muted message (skipNotice true) maps to remind type 1, otherwise 0; a pinned one
            // (top true) maps to position 1, otherwise 0.
            if (systemMessage.getSystemMsgConfig().getSkipNotice()) {
                itemModel.setRemindType(1);
            } else {
                itemModel.setRemindType(0);
            }
            if (systemMessage.getSystemMsgConfig().getTop()) {
                itemModel.setPositon(1);
            } else {
                itemModel.setPositon(0);
            }
            result.add(itemModel);
        }
        return result;
    }

    /**
     * The local conversation is deleted and the click logged right after the request is sent,
     * without waiting for the server; the reply only drives the toast text.
     */
    public static void deleteMessage(final String bizType) {
        RequestService.deleteSystemMessage(bizType, new NetDataListener() {
            @Override
            public void onDataArrive(NetResult netResult) {
                SystemConfigResponse configResponse = (SystemConfigResponse) netResult.getData();
                // Shows the server's retMessage whether or not the delete succeeded.
                ToastUtil.show(0, configResponse.getData().getResult().getRetMessage(), false);
            }

            @Override
            public void onProgress(String s, int i, int i1) {

            }
        });
        ConversationService.getInstance().deleteConversation(bizType);
        HashMap<String, String> ut = new HashMap<>();
        ut.put("deleted", "true");
        ut.put("bizType", bizType);
        UTLog.pageButtonClickExt("deleteSystemMessage", ut);
    }

    /**
     * Only the request, the toast and the logging happen here; no local conversation is changed by
     * this method.
     */
    public static void setTopType(final String bizType, final boolean isTop) {
        RequestService.setTopType(bizType, isTop, new NetDataListener() {
            @Override
            public void onDataArrive(NetResult netResult) {
                SystemConfigResponse configResponse = (SystemConfigResponse) netResult.getData();
                ToastUtil.show(0, configResponse.getData().getResult().getRetMessage(), false);
            }

            @Override
            public void onProgress(String s, int i, int i1) {

            }
        });
        HashMap<String, String> ut = new HashMap<>();
        ut.put("isTop", String.valueOf(!isTop));
        ut.put("bizType", bizType);
        UTLog.pageButtonClickExt("setSystemMessageTop", ut);
    }

    /**
     * When the reply holds a null or empty list, the callback is not called at all.
     */
    public static void fetchMessage(final ConversationService.Callback callback) {
        RequestService.fetchSystemMessage(new NetDataListener() {
            @Override
            public void onDataArrive(NetResult netResult) {
                SystemMessageResponse response = (SystemMessageResponse) netResult.getData();
                List<SystemMessage> messages = response.getData().getResult().getData();
                if (messages != null && messages.size() > 0) {
                    // One exposure event per message, carrying its bizType and unread count, is
                    // sent before the converted list is handed over.
                    for (int i = 0; i < messages.size(); i++) {
                        HashMap<String, String> ut = new HashMap<String, String>();
                        ut.put("bizType", messages.get(i).getSystemMsgConfig().getBizType());
                        ut.put("unreadCnt", String.valueOf(messages.get(i).getUnreadCnt()));
                        UTLog.viewExpose("SystemMessageExposed", ut);
                    }
                    callback.onConversationLoaded(convert(messages));
                }
            }

            @Override
            public void onProgress(String s, int i, int i1) {

            }
        });
    }

}
