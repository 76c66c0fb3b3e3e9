/*
 * Bridges the messaging SDK's group service into the app's conversation list. Each getInstance
 * call looks up the group service for the current user and reattaches a single shared event
 * listener, so the other methods rely on getInstance having run first. When no service is found,
 * the public methods return without calling the SDK. Commands such as hide, mark read, mute and
 * pin are sent asynchronously, and their outcomes are only logged unless a callback is passed.
 * Group data, whether listed on request or pushed through the listener, is turned into
 * GroupConversationItemModel rows by convert and handed to ConversationService.
 */
package com.alibaba.wireless.im.service.conversation.group;

import com.alibaba.wireless.im.service.conversation.ConversationService;
import com.alibaba.wireless.im.service.conversation.group.model.GroupConversationItemModel;
import com.alibaba.wireless.im.service.conversation.model.ConversationItem;
import com.alibaba.wireless.user.MemberServiceHolder;
import com.taobao.message.chat.component.group.event.GroupInfoChangeEvent;
import com.taobao.message.datasdk.facade.inter.IGroupServiceFacade;
import com.taobao.message.kit.util.MsgLog;
import com.taobao.message.launcher.TaoIdentifierProvider;
import com.taobao.message.launcher.api.MsgSdkAPI;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.group.GroupService;
import com.taobao.messagesdkwrapper.messagesdk.group.model.ContentType;
import com.taobao.messagesdkwrapper.messagesdk.group.model.GroupInfo;
import com.taobao.messagesdkwrapper.messagesdk.group.model.GroupMessageStatus;
import com.taobao.messagesdkwrapper.messagesdk.group.model.GroupNotification;
import com.taobao.messagesdkwrapper.messagesdk.group.model.GroupNotificationParam;
import com.taobao.messagesdkwrapper.messagesdk.group.model.GroupPosition;
import com.taobao.messagesdkwrapper.messagesdk.group.model.GroupPositionParam;
import com.taobao.messagesdkwrapper.messagesdk.group.model.GroupShowType;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageSummary;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GroupMessageService {

    private static final String TAG = "GroupMessageService ";

    /**
     * Turns a listed batch into conversation rows, dropping groups whose show type is Hide;
     * isEmpty is called directly, so the list must be non-null. For example, three groups with one
     * hidden yield two rows, kept in input order.
     */
    private static List<ConversationItem> convert(List<GroupInfo> groupItems) {
        ArrayList<ConversationItem> conversationItems = new ArrayList<>();
        if (groupItems.isEmpty()) {
            return conversationItems;
        }

        for (GroupInfo info : groupItems) {
            GroupConversationItemModel item = convert(info);
            if (item.getGroupShowType() != GroupShowType.Hide) {
                conversationItems.add(item);
            }

        }

        return conversationItems;
    }

    /**
     * Reports a boolean outcome to callers of setAllGroupMessageRead.
     */
    public static interface Callback {
        public void onResult(boolean result);
    }

    /**
     * Shared by all instances and replaced on every init call, so methods use the service for
     * whichever user was current at the latest getInstance.
     */
    private static IGroupServiceFacade mGroupService;


    /**
     * Runs init before returning the single instance, so each call refreshes mGroupService for the
     * user ID currently held by MemberServiceHolder.
     */
    public static GroupMessageService getInstance() {
        init();
        return SingletonHolder.INSTANCE;
    }

    private static void init() {
        // The SDK data service is looked up by the user's identifier plus the fixed string
        // "im_bc"; a different logged-in user yields a different group service.
        String taoId = TaoIdentifierProvider.getIdentifier(MemberServiceHolder.getInstance().getUserId());
        mGroupService = MsgSdkAPI.getInstance().getDataService(taoId, "im_bc").getGroupService();

        if (mGroupService == null) {
            MsgLog.e(TAG, "mGroupService is null");
        } else {
            // re-register so the listener is attached only once
            mGroupService.removeEventListener(mGroupEventListener);
            mGroupService.addEventListener(mGroupEventListener);
        }

    }

    /**
     * Private so that only SingletonHolder creates the instance.
     */
    private GroupMessageService() {
    }

    public void deleteGroupMessage(final long groupId, String conversationCode) {
        if (mGroupService == null) {
            return;
        }
        // The local conversation row is removed before the SDK hide request, so the row disappears
        // at once even if hideGroup later fails; failures are only logged.
        ConversationService.getInstance().deleteConversation(conversationCode);

        mGroupService.hideGroup(groupId, new HashMap<String, Object>(), new DataCallback<Boolean>() {
            @Override
            public void onComplete() {
                MsgLog.d(TAG, "deleteGroupMessage onComplete");
            }

            @Override
            public void onError(String code, String msg, Object info) {
                MsgLog.e(TAG, "deleteGroupMessage onError");
            }

            @Override
            public void onData(Boolean result) {
                MsgLog.d(TAG, "deleteGroupMessage onData");
            }
        });
    }

    public void enterGroupConversation(long groupId) {
        if (mGroupService == null) {
            return;
        }
        // Tells the SDK the group chat is being opened; the result is only logged and nothing is
        // returned to the caller.
        mGroupService.enterGroupConversation(groupId, new HashMap<String, Object>(), new DataCallback<Boolean>() {

            @Override
            public void onComplete() {
                MsgLog.d(TAG, "enterGroupConversation onComplete");
            }

            @Override
            public void onError(String code, String msg, Object info) {
                MsgLog.e(TAG, "enterGroupConversation onError");
            }

            @Override
            public void onData(Boolean Result) {
                MsgLog.d(TAG, "enterGroupConversation onData");
            }

        });
    }

    /**
     * The callback runs from onData. If listAllGroup errors, the error is logged and the callback
     * receives an empty list.
     */
    public void fetchAllGroupConversation(final ConversationService.Callback callback) {
        if (mGroupService == null) {
            // With no service the callback still fires with an empty list, so a caller waiting for
            // the list always gets an answer.
            callback.onConversationLoaded(new ArrayList<ConversationItem>());
            return;
        }
        mGroupService.listAllGroup(new HashMap<String, Object>(), new DataCallback<List<GroupInfo>>() {

            @Override
            public void onComplete() {
                MsgLog.d(TAG, "listAllGroup onComplete");
            }

            @Override
            public void onError(String code, String msg, Object info) {
                MsgLog.e(TAG, "listAllGroup onError");
                callback.onConversationLoaded(new ArrayList<ConversationItem>());
            }

            @Override
            public void onData(List<GroupInfo> Result) {

                // Every group is logged before filtering, so hidden groups also appear in the log
                // even though convert drops them from the result.
                for (final GroupInfo info : Result) {
                    trackGroupInfo(info, "fetchAllGroupConversation");
                }
                callback.onConversationLoaded(convert(Result));
            }

        });
    }

    /**
     * Callers receive true from onComplete. On error they receive false.
     */
    public void setAllGroupMessageRead(final Callback callback) {
        if (mGroupService == null) {
            // Without a service the callback is not invoked at all, unlike
            // fetchAllGroupConversation.
            return;
        }
        mGroupService.setAllGroupReaded(new HashMap<String, Object>(), new DataCallback<Boolean>() {

            @Override
            public void onComplete() {
                if (callback != null) {
                    callback.onResult(true);
                }
                MsgLog.d(TAG, "setAllGroupMessageRead onComplete");
            }

            @Override
            public void onError(String code, String msg, Object info) {
                if (callback != null) {
                    callback.onResult(false);
                }
                MsgLog.e(TAG, "setAllGroupMessageRead onError");
            }

            @Override
            public void onData(Boolean Result) {
                // No callback result is sent from here; true is reported from onComplete.
                MsgLog.d(TAG, "setAllGroupMessageRead onData");
            }

        });
    }

    @Deprecated
    public void setGroupMessageRead(final long groupId) {
        if (mGroupService == null) {
            return;
        }
        // Marks one group read; success and failure are only logged.
        mGroupService.setGroupReaded(groupId, new HashMap<String, Object>(), new DataCallback<Boolean>() {

            @Override
            public void onComplete() {
                MsgLog.d(TAG, "setGroupRead onComplete");
            }

            @Override
            public void onError(String code, String msg, Object info) {
                MsgLog.e(TAG, "setGroupRead onError");
            }

            @Override
            public void onData(Boolean result) {
                MsgLog.d(TAG, "setGroupRead onData");
            }

        });
    }

    public void setGroupMessageRemind(final long groupId, boolean needRemind) {
        if (mGroupService == null) {
            return;
        }
        GroupNotificationParam groupNotificationParam = new GroupNotificationParam();
        groupNotificationParam.groupId = groupId;
        // needRemind true maps to Notify and false to Mute; convert reads this setting back as
        // remindType.
        groupNotificationParam.muteNotification = needRemind ? GroupNotification.Notify : GroupNotification.Mute;

        mGroupService.setGroupNotification(groupNotificationParam, new HashMap<String, Object>(),
                new DataCallback<Boolean>() {

                    @Override
                    public void onComplete() {
                        MsgLog.d(TAG, "setGroupMessageRemind onComplete");
                    }

                    @Override
                    public void onError(String code, String msg, Object info) {
                        MsgLog.e(TAG, "setGroupMessageRemind onError");
                    }

                    @Override
                    public void onData(Boolean Result) {
                        MsgLog.d(TAG, "setGroupMessageRemind onData");

                    }

                });
    }

    public void setGroupTop(final long groupId, boolean isTop) {
        if (mGroupService == null) {
            return;
        }
        GroupPositionParam groupPositionParam = new GroupPositionParam();
        groupPositionParam.groupId = groupId;
        // True pins the group with Top and false restores PosNormal, which convert reads back as
        // position 0.
        groupPositionParam.position = isTop ? GroupPosition.Top : GroupPosition.PosNormal;
        mGroupService.setGroupTopRank(groupPositionParam, new HashMap<String, Object>(), new DataCallback<Boolean>() {

            @Override
            public void onComplete() {
                MsgLog.d(TAG, "setGroupTopRank onComplete");
            }

            @Override
            public void onError(String code, String msg, Object info) {
                MsgLog.e(TAG, "setGroupTopRank onError");
            }

            @Override
            public void onData(Boolean Result) {
                MsgLog.d(TAG, "setGroupTopRank onData");
            }

        });
    }

    /**
     * A single static listener object, so the remove-then-add in init always targets the same
     * instance.
     */
    private static final GroupEventListenerImpl mGroupEventListener = new GroupEventListenerImpl();

    public static class GroupEventListenerImpl implements GroupService.EventListener {

        private GroupEventListenerImpl() {
        }

        @Override
        public void onGroupAdd(List<GroupInfo> groups) {
            // Each added group is put into ConversationService whatever its show type, and the
            // adapter is notified once after the whole batch.
            if (groups != null) {
                for (GroupInfo gm : groups) {
                    trackGroupInfo(gm, "onGroupAdd");
                    GroupConversationItemModel item = convert(gm);
                    ConversationService.getInstance().putItem(item);
                }
                ConversationService.getInstance().notifyDataChangedByAdapter();
            }
        }

        @Override
        public void onGroupDelete(List<GroupInfo> groups) {
            // Deletions are only logged; no row is removed here.
            if (groups != null) {
                for (GroupInfo gm : groups) {
                    trackGroupInfo(gm, "onGroupDelete");
                }
            }
        }

        @Override
        public void onGroupUpdate(List<GroupInfo> groups) {
            if (groups != null) {
                for (GroupInfo gm : groups) {
                    trackGroupInfo(gm, "onGroupUpdate");
                    GroupConversationItemModel item = convert(gm);
                    // Hidden groups are skipped, but an existing row for them is not removed here.
                    if (item.getGroupShowType() != GroupShowType.Hide) {
                        ConversationService.getInstance().putItem(item);
                    }
                }
                ConversationService.getInstance().notifyDataChangedByAdapter();
                // The event carries only the first group's name, even when several groups changed
                // in one batch.
                EventBus.getDefault().post(new GroupInfoChangeEvent(groups.get(0).groupName));
            }
        }

    }

    /**
     * Builds one conversation row from a group, first deriving a MessageSummary from the last
     * message and then copying group-level fields onto the row.
     */
    private static GroupConversationItemModel convert(GroupInfo group) {
        GroupConversationItemModel groupItem = new GroupConversationItemModel();
        MessageSummary summary = new MessageSummary();
        // A missing or invalid last message gives an empty summary: blank content, zero time,
        // status and type, and an empty code and sender.
        if (group.lastMessage == null || !group.lastMessage.isValid()) {
            summary.setContent("");
            summary.setSendTime(0);
            summary.setStatus(0);
            summary.setMsgType(0);
            summary.setCode(new MsgCode());
            summary.setSender(new Target());
        } else {
            String content = group.lastMessage.content;
            summary.setContent(content == null ? "" : content);
            summary.setSendTime(group.lastMessage.createTime);
            summary.setStatus(groupMessageStatusToMsgStatus(group.lastMessage.status));
            summary.setMsgType(contentTypeToMsgType(group.lastMessage.contentType));
            MsgCode msgCode = new MsgCode();
            // The SDK message ID is stored as its string form.
            msgCode.setMessageId(String.valueOf(group.lastMessage.msgCode.messageId));
            summary.setCode(msgCode);
            Target target = new Target();
            String senderLoginId = group.lastMessage.senderLoginId;
            target.setTargetId(senderLoginId == null ? "" : senderLoginId);
            summary.setSender(target);
        }

        // The ext map is read whenever a last message exists, even an invalid one; useAt becomes
        // true only for the exact string "1".
        if (group.lastMessage != null) {
            groupItem.setOriginSummary((String) group.lastMessage.ext.get("originSummary"));
            String useAt = (String) group.lastMessage.ext.get("useAt");
            groupItem.setUseAt(useAt !=null && useAt.equals("1"));
        }
        groupItem.setContent(summary.getContent());
        groupItem.setTimestamp(summary.getSendTime());
        // The status goes through groupMessageStatusToMsgStatus and back through fromValue; for
        // example, Revoke becomes 2 in the summary before fromValue(2) is stored on the row.
        groupItem.setGroupMessageStatus(GroupMessageStatus.fromValue(summary.getStatus()));
        groupItem.setGroupId(group.groupId);
        groupItem.setGroupShowType(group.showType);
        groupItem.setGroupRole(group.role);
        groupItem.setType(summary.getMsgType());
        groupItem.setTargetId(summary.getSender().getTargetId());
        groupItem.setLatestMessage(summary);
        groupItem.setTargetNick(group.groupName);
        groupItem.setGroupName(group.groupName);
        groupItem.setUnReadCount(group.redPointCount);
        groupItem.setConversationCode(String.valueOf(group.groupId));
        groupItem.setHeadPath(group.avatarUrl);
        groupItem.setTopTime(group.orderTime);
        // With no usable last message the send time is zero, so the row's time falls back to
        // orderTime, which is also its top time; for example, orderTime 5000 gives timestamp 5000.
        if (groupItem.getTimestamp() == 0) {
            groupItem.setTimestamp(group.orderTime);
        }
        groupItem.setConversationType(8);
        groupItem.setTagsTime("0");
        groupItem.setSelfId(MemberServiceHolder.getInstance().getUserId());

        // A muteNotification value of 1 gives remindType 0; any other value gives 1.
        int remindType = group.muteNotification.getValue() == 1 ? 0 : 1;
        groupItem.setRemindType(remindType);
        // Any rank other than PosNormal counts as pinned and gives position 1.
        int topPosition = group.topRank != GroupPosition.PosNormal ? 1 : 0;
        groupItem.setPositon(topPosition);
        groupItem.setTargetBizDomain((String) group.extInfo.get("targetBizDomain"));
        // The login ID is the group name, or empty when the name is null.
        String targetLoginId = group.groupName == null ? "" : group.groupName;
        groupItem.setTargetLoginId(targetLoginId);

        return groupItem;
    }

    /**
     * Maps the SDK content type to an integer message type; null and unlisted types give 0. For
     * example, Image gives 102 and AtText gives 201.
     */
    private static int contentTypeToMsgType(ContentType contenttype) {
        if (contenttype == null) {
            return 0;
        }
        int msgType = 0;
        switch (contenttype) {
            case Text:
                msgType = 101;
                break;
            case AtText:
                msgType = 201;
                break;
            case SystemText:
                msgType = 106;
                break;
            case Image:
                msgType = 102;
                break;
            case Audio:
                msgType = 104;
                break;
            case Video:
                msgType = 105;
                break;
            case File:
                msgType = 107;
                break;
            case DXCard:
                msgType = 129;
            default:
                break;
        }

        return msgType;
    }

    /**
     * Revoke gives 2, Delete gives 1, and null or any other status gives 0.
     */
    private static int groupMessageStatusToMsgStatus(GroupMessageStatus gms) {
        if (gms == null) {
            return 0;
        }
        int result = 0;
        switch (gms) {
            case Revoke:
                result = 2;
                break;
            case Delete:
                result = 1;
                break;
            default:
                break;
        }

        return result;
    }

    /**
     * Writes the group's string form to the debug log, prefixed by the caller's label.
     */
    public static void trackGroupInfo(GroupInfo info, String method) {
        MsgLog.d(TAG, method + " " + info);

    }

    /**
     * INSTANCE is created when this holder is first touched, in getInstance, and JVM class
     * initialization ensures that happens only once.
     */
    public static class SingletonHolder {
        private static final GroupMessageService INSTANCE = new GroupMessageService();

        private SingletonHolder() {
        }
    }
}
