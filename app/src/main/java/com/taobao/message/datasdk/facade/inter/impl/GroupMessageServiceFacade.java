/*
 * Wraps the group-message service that GroupMgr supplies for one identifier and account type.
 * Delete, revoke and send are forwarded to it, while listener handling and message listing add
 * behaviour of their own. Caller listeners are kept in a copy-on-write list that is shared with a
 * single GroupMessageEventListWrap, and that wrapper is registered with the underlying service
 * only while the list holds at least one listener. Listing a group's messages fetches the page
 * first, then looks up the senders' profiles through the data SDK facade's profile service for the
 * same identifier. It copies each matching avatar URL into its message and only then hands the
 * page to the caller.
 */
package com.taobao.message.datasdk.facade.inter.impl;

import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.datasdk.facade.dataCompose.GroupMessageEventListWrap;
import com.taobao.message.datasdk.facade.inter.IGroupMessageServiceFacade;
import com.taobao.message.datasdk.facade.inter.IProfileServiceFacade;
import com.taobao.message.kit.chain.CurrentThreadScheduler;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.group.GroupMessageService;
import com.taobao.messagesdkwrapper.messagesdk.group.GroupMgr;
import com.taobao.messagesdkwrapper.messagesdk.group.model.DeleteMessageParam;
import com.taobao.messagesdkwrapper.messagesdk.group.model.GroupMessage;
import com.taobao.messagesdkwrapper.messagesdk.group.model.GroupMessageResult;
import com.taobao.messagesdkwrapper.messagesdk.group.model.RevokeMessageParam;
import com.taobao.messagesdkwrapper.messagesdk.group.model.SendMessageParam;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.model.ProfileTarget;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.FetchType;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Profile;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 加包装
 */
public class GroupMessageServiceFacade implements IGroupMessageServiceFacade {
    /**
     * Stored so that each listing can look up the profile service under the same identifier, and
     * passed to the event wrapper.
     */
    private String identifier;
    private final GroupMessageService groupMessageService;
    /**
     * The wrapper holds this same list by reference, so adding or removing here changes whom it
     * serves without registering it again.
     */
    private List<GroupMessageService.EventListener> dataComposeEventListenerList;
    private GroupMessageEventListWrap messageEventListWrap;

    public GroupMessageServiceFacade(String identifier, String accountType) {
        this.identifier = identifier;
        groupMessageService = GroupMgr.getInstance(identifier, accountType).getGroupMessageService();
        this.dataComposeEventListenerList = new CopyOnWriteArrayList<>();
        messageEventListWrap = new GroupMessageEventListWrap(this.dataComposeEventListenerList, this.identifier);
    }

    @Override
    public void addEventListener(GroupMessageService.EventListener listener) {
        // Only the first listener registers the wrapper. For example, adding A registers it,
        // adding B does not, removing A keeps it, and removing B unregisters it.
        if(dataComposeEventListenerList.isEmpty()){
            groupMessageService.addEventListener(messageEventListWrap);
        }
        dataComposeEventListenerList.add(listener);
    }

    @Override
    public void removeEventListener(GroupMessageService.EventListener listener) {
        // Removes one occurrence only; a listener added twice stays until it is removed twice.
        dataComposeEventListenerList.remove(listener);
        if(dataComposeEventListenerList.isEmpty()){
            groupMessageService.removeEventListener(messageEventListWrap);
        }
    }

    @Override
    public void deleteMessage(final DeleteMessageParam deleteMessageParam, final Map<String, Object> extra, final DataCallback<Boolean> callback) {
        groupMessageService.deleteMessage(deleteMessageParam,extra,callback);
    }

    @Override
    public void listGroupMessageByGroupId(final long groupId, final long fromMsgId, final int count, final FetchType fetchStrategy, final Map<String, Object> extra, final DataCallback<GroupMessageResult> callback) {
        groupMessageService.listGroupMessageByGroupId(groupId, fromMsgId, count, fetchStrategy, extra, new DataCallback<GroupMessageResult>() {
            @Override
            public void onData(final GroupMessageResult result) {
                // Collects one target per message. Repeated senders collapse only as far as
                // ProfileTarget's equals and hashCode allow.
                HashSet set = new HashSet<>();
                for(GroupMessage msg : result.getMessages()){
                    ProfileTarget profileTarget = new ProfileTarget("cnalichn", msg.senderLoginId, "");
                    set.add(profileTarget);
                }
                List<ProfileTarget> profileTargets = new ArrayList(set);
                // Looked up on every listing rather than kept in a field, so the container's
                // current registration is used.
                IProfileServiceFacade service = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, identifier, "im_bc").getProfileService();
                // With no profile service the page is handed on without avatars.
                if(service == null){
                    callback.onData(result);
                    callback.onComplete();
                    return;
                }
                // From here on, the caller's onComplete and onError come from this profile
                // request, not from the message fetch.
                service.listProfile(profileTargets, FetchStrategy.REMOTE_WHILE_INVALID_LOCAL, new DataCallback<List<Profile>>() {
                    @Override
                    public void onData(List<Profile> data) {
                        // Each message is checked against every returned profile, and the first
                        // profile whose login ID equals the sender's wins. Messages whose sender
                        // has no profile keep their icon field unchanged. For example, 20 messages
                        // against 3 profiles cost at most 60 comparisons.
                        for(GroupMessage msg : result.getMessages()){
                            for(Profile profile : data){
                                if(profile.getProfileTarget().getTargetLoginId().equals(msg.senderLoginId)){
                                    msg.cbuSenderIconUrl = profile.getAvatarURL();
                                    break;
                                }
                            }
                        }
                        // The page is handed to the caller once for each profile onData, after the
                        // avatars are filled in.
                        callback.onData(result);
                    }

                    @Override
                    public void onComplete() {
                        callback.onComplete();
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage, Object data) {
                        callback.onError(errorCode, errorMessage, data);
                    }
                }, new CurrentThreadScheduler());
            }

            // Left empty because completion is signalled either by the profile callback or by the
            // branch with no service. Forwarding it here could report completion before the
            // avatars are set.
            @Override
            public void onComplete() {
            }

            @Override
            public void onError(String errorCode, String errorMessage, Object data) {
                // A failed fetch goes straight to the caller, and no profile lookup is made.
                callback.onError(errorCode, errorMessage, data);
            }
        });
    }

    @Override
    public void revokeMessage(final RevokeMessageParam revokeMessageParam, final Map<String, Object> extra, final DataCallback<Boolean> callback) {
        // The caller's callback is handed to the service as is, so its results and errors arrive
        // unchanged.
        groupMessageService.revokeMessage(revokeMessageParam,extra,callback);
    }

    @Override
    public void sendMessage(boolean needSave, final SendMessageParam sendMessageParam, final Map<String, Object> extra, final DataCallback<GroupMessage> callback) {
        groupMessageService.sendMessage(true,sendMessageParam,extra,callback);
    }
}
