/*
 * Wraps a list of group-message listeners. For arrived, updated and sent messages it looks up
 * sender profiles and writes each sender's avatar URL into cbuSenderIconUrl before telling the
 * listeners. The profile service comes from the data SDK facade registered in GlobalContainer
 * under this identifier and a fixed type; when that service is null, the event is forwarded
 * unchanged. Listeners are notified from the profile callback's onComplete or onError, never from
 * onData, so on success they see the messages after the avatars are written. Delete and revoke
 * events are forwarded as they are.
 */
package com.taobao.message.datasdk.facade.dataCompose;

import com.alibaba.wireless.user.MemberServiceHolder;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.datasdk.facade.inter.IProfileServiceFacade;
import com.taobao.message.kit.chain.CurrentThreadScheduler;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.util.CollectionUtil;
import com.taobao.message.kit.util.MsgLog;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.group.GroupMessageService;
import com.taobao.messagesdkwrapper.messagesdk.group.model.GroupMessage;
import com.taobao.messagesdkwrapper.messagesdk.group.model.SendGroupMessageProgress;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.model.ProfileTarget;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Profile;

import java.util.ArrayList;
import java.util.List;

public class GroupMessageEventListWrap implements GroupMessageService.EventListener {

    private List<GroupMessageService.EventListener> eventListenerList;

    /**
     * Together with type, this is the key for looking up the data SDK facade. The constructor sets
     * type to a fixed value.
     */
    String identifier = "";
    String type = "";
    /**
     * TAG is used only by the log line in onGroupMessageSend.
     */
    private String TAG = "im_chat_load_message";

    public GroupMessageEventListWrap(List<GroupMessageService.EventListener> eventListenerList, String identifier) {
        this.eventListenerList = eventListenerList;
        this.identifier = identifier;
        this.type = "im_bc";
    }

    @Override
    public void onGroupMessageArrive(final List<GroupMessage> messages) {
        // One profile target is built per message from the sender login id, with fixed first and
        // last arguments. Senders are not de-duplicated, so repeated senders give repeated
        // targets.
        List<ProfileTarget> targetList = new ArrayList<>();
        for (GroupMessage message : messages) {
            targetList.add(new ProfileTarget("cnalichn", message.senderLoginId, ""));
        }
        IProfileServiceFacade profileServiceFacade = getProfileService();
        if (profileServiceFacade == null) {
            for (GroupMessageService.EventListener eventListener : eventListenerList) {
                eventListener.onGroupMessageArrive(messages);
            }
            return;
        }
        // REMOTE_WHILE_INVALID_LOCAL is passed as the fetch strategy and a CurrentThreadScheduler
        // as the scheduler for the callback.
        profileServiceFacade.listProfile(targetList, FetchStrategy.REMOTE_WHILE_INVALID_LOCAL, new DataCallback<List<Profile>>() {
            @Override
            public void onData(List<Profile> conversations) {
                // Each message takes its avatar from the first profile whose target login id
                // equals its sender login id. A message with no match keeps its current icon URL.
                for (GroupMessage message : messages) {
                    for (Profile profile : conversations) {
                        if (profile.getProfileTarget().getTargetLoginId().equals(message.senderLoginId)) {
                            message.cbuSenderIconUrl = profile.getAvatarURL();
                            break;
                        }
                    }
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg, Object context) {
                // When the lookup fails, the messages are still forwarded, just without new
                // avatars.
                for (GroupMessageService.EventListener eventListener : eventListenerList) {
                    eventListener.onGroupMessageArrive(messages);
                }
            }

            @Override
            public void onComplete() {
                // Listeners are told only here or in onError, so messages updated in onData reach
                // them already changed.
                for (GroupMessageService.EventListener eventListener : eventListenerList) {
                    eventListener.onGroupMessageArrive(messages);
                }
            }
        }, new CurrentThreadScheduler());
    }

    @Override
    public void onGroupMessageDelete(List<GroupMessage> messages) {
        // Delete and revoke events need no sender lookup. They are forwarded synchronously to each
        // listener in list order.
        for (GroupMessageService.EventListener eventListener : eventListenerList) {
            eventListener.onGroupMessageDelete(messages);
        }
    }

    @Override
    public void onGroupMessageRevoke(List<GroupMessage> messages) {
        for (GroupMessageService.EventListener eventListener : eventListenerList) {
            eventListener.onGroupMessageRevoke(messages);
        }
    }

    @Override
    public void onGroupMessageSend(final SendGroupMessageProgress progress) {
        MsgLog.i(TAG, "onGroupMessageSend:" + progress.toString());
        IProfileServiceFacade profileServiceFacade = getProfileService();
        // The profile service is checked before the sender is filled in. When it is null, the
        // progress is forwarded with its sender fields as they arrived.
        if (profileServiceFacade == null) {
            for (GroupMessageService.EventListener eventListener : eventListenerList) {
                eventListener.onGroupMessageSend(progress);
            }
            return;
        }
        List<ProfileTarget> targetList = new ArrayList<>();
        // A message with an empty sender login id gets its main user id and login id from
        // MemberServiceHolder. Long.parseLong throws NumberFormatException if that user id is not
        // a decimal number.
        if (TextUtils.isEmpty(progress.message.senderLoginId)) {
            progress.message.senderMainUserId = Long.parseLong(MemberServiceHolder.getInstance().getUserId());
            progress.message.senderLoginId = MemberServiceHolder.getInstance().getLoginId();
        }
        targetList.add(new ProfileTarget("cnalichn", progress.message.senderLoginId, ""));
        profileServiceFacade.listProfile(targetList, FetchStrategy.REMOTE_WHILE_INVALID_LOCAL, new DataCallback<List<Profile>>() {

            @Override
            public void onData(List<Profile> profiles) {
                // Only the first profile is used, because exactly one target was requested. A null
                // or empty result leaves the icon URL unchanged.
                if (profiles != null && !CollectionUtil.isEmpty(profiles)) {
                    Profile profile = profiles.get(0);
                    progress.message.cbuSenderIconUrl = profile.getAvatarURL();
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg, Object context) {
                // A failed lookup still forwards the progress, without a new avatar.
                for (GroupMessageService.EventListener eventListener : eventListenerList) {
                    eventListener.onGroupMessageSend(progress);
                }
            }

            @Override
            public void onComplete() {
                for (GroupMessageService.EventListener eventListener : eventListenerList) {
                    eventListener.onGroupMessageSend(progress);
                }
            }
        }, new CurrentThreadScheduler());
    }

    @Override
    public void onGroupMessageUpdate(List<GroupMessage> messages) {
        // Uses the same per-message enrichment as onGroupMessageArrive, but listeners receive
        // onGroupMessageUpdate.
        List<ProfileTarget> targetList = new ArrayList<>();
        for (GroupMessage message : messages) {
            targetList.add(new ProfileTarget("cnalichn", message.senderLoginId, ""));
        }
        IProfileServiceFacade profileServiceFacade = getProfileService();
        if (profileServiceFacade == null) {
            for (GroupMessageService.EventListener eventListener : eventListenerList) {
                eventListener.onGroupMessageUpdate(messages);
            }
            return;
        }
        profileServiceFacade.listProfile(targetList, FetchStrategy.REMOTE_WHILE_INVALID_LOCAL, new DataCallback<List<Profile>>() {
            @Override
            public void onData(List<Profile> conversations) {
                for (GroupMessage message : messages) {
                    for (Profile profile : conversations) {
                        if (profile.getProfileTarget().getTargetLoginId().equals(message.senderLoginId)) {
                            message.cbuSenderIconUrl = profile.getAvatarURL();
                            break;
                        }
                    }
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg, Object context) {
                for (GroupMessageService.EventListener eventListener : eventListenerList) {
                    eventListener.onGroupMessageUpdate(messages);
                }
            }

            @Override
            public void onComplete() {
                for (GroupMessageService.EventListener eventListener : eventListenerList) {
                    eventListener.onGroupMessageUpdate(messages);
                }
            }
        }, new CurrentThreadScheduler());
    }

    /**
     * Looks up the facade for this identifier and type on every call rather than caching it. Its
     * profile service may be null, and each caller handles that by forwarding the event unchanged.
     */
    public IProfileServiceFacade getProfileService() {
        IDataSDKServiceFacade dataSDKService = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, identifier, type);
        return dataSDKService.getProfileService();
    }

}
