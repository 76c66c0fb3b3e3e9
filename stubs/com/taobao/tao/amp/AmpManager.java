// Stand-in for the IM SDK class AmpManager (com.taobao.tao.amp.AmpManager): the AMP message SDK's entry, one instance a user, holding the user's services; with no AMP server the services answer from nothing stored locally, and the long-connection processor drops what it is given (only the members that the app calls).
package com.taobao.tao.amp;

import com.taobao.tao.amp.helper.AmpDefaultParamsProvider;
import com.taobao.tao.amp.service.ImLongConnectionProcessor;
import com.taobao.tao.amp.service.MessageConversationService;
import com.taobao.tao.amp.service.MessageGroupService;
import com.taobao.tao.amp.service.MessageMsgService;
import com.taobao.tao.amp.service.MessageSendService;
import com.taobao.tao.amp.service.MessageStatusService;
import com.taobao.tao.amp.service.MessageSyncService;

import java.util.HashMap;
import java.util.Map;

public class AmpManager {
    private static final Map<String, AmpManager> instances = new HashMap<>();
    private static AmpDefaultParamsProvider paramsProvider;
    private static final ImLongConnectionProcessor imLongConnectionProcessor = new ImLongConnectionProcessor();

    private final String ownerId;
    private final MessageSendService sendService = new MessageSendService();
    private final MessageSyncService syncService = new MessageSyncService();
    private final MessageStatusService statusService = new MessageStatusService();
    private final MessageConversationService conversationService = new MessageConversationService();
    private final MessageGroupService groupService = new MessageGroupService();
    private final MessageMsgService msgService = new MessageMsgService();

    private AmpManager(String ownerId) {
        this.ownerId = ownerId;
    }

    /** The instance of the user {@code ownerId}, made on first use. */
    public static synchronized AmpManager getInstance(String ownerId) {
        AmpManager manager = instances.get(ownerId);
        if (manager == null) {
            manager = new AmpManager(ownerId);
            instances.put(ownerId, manager);
        }
        return manager;
    }

    /** Keeps the app's parameters (ttid, app key, context) for the SDK. */
    public static synchronized void init(AmpDefaultParamsProvider provider) {
        paramsProvider = provider;
    }

    public static ImLongConnectionProcessor getImLongConnectionProcessor() {
        return imLongConnectionProcessor;
    }

    public MessageSendService getSendService() {
        return sendService;
    }

    public MessageSyncService getSyncService() {
        return syncService;
    }

    public MessageStatusService getStatusService() {
        return statusService;
    }

    public MessageConversationService getConversationService() {
        return conversationService;
    }

    public MessageGroupService getGroupService() {
        return groupService;
    }

    public MessageMsgService getMsgService() {
        return msgService;
    }
}
