package com.taobao.message.datasdk.facade.inter;

import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.group.GroupService;
import com.taobao.messagesdkwrapper.messagesdk.group.model.CreateGroupParam;
import com.taobao.messagesdkwrapper.messagesdk.group.model.Group;
import com.taobao.messagesdkwrapper.messagesdk.group.model.GroupCreateInfo;
import com.taobao.messagesdkwrapper.messagesdk.group.model.GroupInfo;
import com.taobao.messagesdkwrapper.messagesdk.group.model.GroupNotificationParam;
import com.taobao.messagesdkwrapper.messagesdk.group.model.GroupPositionParam;
import com.taobao.messagesdkwrapper.messagesdk.group.model.SearchGroupResult;
import com.taobao.messagesdkwrapper.messagesdk.group.model.SearchGroupRule;
import com.taobao.messagesdkwrapper.messagesdk.group.model.UpdateGroupParam;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Facade for group operations. Each call carries a free-form parameter map next to its typed
 * arguments and reports success or the fetched data only through the callback, never by return
 * value.
 */
public interface IGroupServiceFacade {
    void createGroup(CreateGroupParam createGroupParam, Map<String, Object> paramMap, DataCallback<Boolean> callback);

    void searchGroup(SearchGroupRule searchGroupRule, Map<String, Object> paramMap, DataCallback<SearchGroupResult> callback);

    void listAllGroup(Map<String, Object> paramMap, DataCallback<List<GroupInfo>> callback);

    void setGroupTopRank(GroupPositionParam groupPositionParam, Map<String, Object> paramMap, DataCallback<Boolean> callback);

    void setGroupNotification(GroupNotificationParam groupNotificationParam, Map<String, Object> paramMap, DataCallback<Boolean> callback);

    /**
     * Marks a single group read; setAllGroupReaded covers every group in one call.
     */
    void setGroupReaded(long groupId, Map<String, Object> paramMap, DataCallback<Boolean> callback);

    void setAllGroupReaded(Map<String, Object> paramMap, DataCallback<Boolean> callback);

    /**
     * Hiding, leaving the conversation, quitting and disbanding are separate operations taking the
     * same group id, so callers must pick the one matching the intended effect.
     */
    void hideGroup(long groupId, Map<String, Object> paramMap, DataCallback<Boolean> callback);

    void leaveGroupConversation(long groupId, Map<String, Object> paramMap, DataCallback<Boolean> callback);

    void quitGroup(long groupId, Map<String, Object> paramMap, DataCallback<Boolean> callback);

    void disbandGroup(long groupId, Map<String, Object> paramMap, DataCallback<Boolean> callback);

    void updateGroup(UpdateGroupParam updateGroupParam, Map<String, Object> paramMap, DataCallback<Boolean> callback);

    void enterGroupConversation(long groupId, Map<String, Object> paramMap, DataCallback<Boolean> callback);

    /**
     * Fetches groups for the given id list; the order and completeness of the returned list depend
     * on the implementation.
     */
    void listGroupWithGroupIds(List<Long> groupIds, Map<String, Object> paramMap, DataCallback<List<GroupInfo>> callback);

    /**
     * Listeners added here stay registered until removeEventListener is called with the same
     * instance.
     */
    void addEventListener(GroupService.EventListener eventListener);

    void removeEventListener(GroupService.EventListener eventListener);

    /**
     * Target-keyed group query of the newer API: each group target's id is taken as the long group
     * id and listGroupWithGroupIds(List<Long>, ..) is called, each GroupInfo handed on as a Group
     * (asGroup); a target that names no group is reported through the callback's onError. The
     * fetch strategy has no counterpart here and is not passed on.
     */
    default void listGroupWithGroupIds(List<Target> targets, FetchStrategy fetchStrategy, final DataCallback<List<Group>> callback) {
        List<Long> groupIds = new ArrayList<Long>();
        for (Target target : targets) {
            Long groupId = groupIdOf(target);
            if (groupId == null) {
                callback.onError("-1", "not a group target: " + target, null);
                return;
            }
            groupIds.add(groupId);
        }
        listGroupWithGroupIds(groupIds, new HashMap<String, Object>(), new DataCallback<List<GroupInfo>>() {
            @Override
            public void onData(List<GroupInfo> data) {
                List<Group> groups = new ArrayList<Group>();
                if (data != null) {
                    for (GroupInfo info : data) {
                        if (info != null) {
                            groups.add(asGroup(info));
                        }
                    }
                }
                callback.onData(groups);
            }

            @Override
            public void onComplete() {
                callback.onComplete();
            }

            @Override
            public void onError(String errorCode, String errorMsg, Object data) {
                callback.onError(errorCode, errorMsg, data);
            }
        });
    }

    /**
     * Group creation of the older API from a GroupCreateInfo. This facade creates groups from a
     * CreateGroupParam (name, avatar, members), which a GroupCreateInfo does not carry here (only
     * its biz type), and answers with a Boolean, not the Group; so it is reported as not supported
     * through the callback.
     */
    default void createGroup(GroupCreateInfo groupCreateInfo, DataCallback<Group> callback) {
        callback.onError("-1", "createGroup(GroupCreateInfo) is not supported by this facade", null);
    }

    /**
     * Group list of the older API: this facade's listAllGroup, each GroupInfo handed on as a Group
     * (asGroup). The fetch strategy has no counterpart here and is not passed on.
     */
    default void listAllGroup(FetchStrategy fetchStrategy, final DataCallback<List<Group>> callback) {
        listAllGroup(new HashMap<String, Object>(), new DataCallback<List<GroupInfo>>() {
            @Override
            public void onData(List<GroupInfo> data) {
                List<Group> groups = new ArrayList<Group>();
                if (data != null) {
                    for (GroupInfo info : data) {
                        if (info != null) {
                            groups.add(asGroup(info));
                        }
                    }
                }
                callback.onData(groups);
            }

            @Override
            public void onComplete() {
                callback.onComplete();
            }

            @Override
            public void onError(String errorCode, String errorMsg, Object data) {
                callback.onError(errorCode, errorMsg, data);
            }
        });
    }

    /**
     * A GroupInfo seen as a Group of the older API: the long group id as target id, the name, the
     * avatar, the ext info, the group type's name and the order time as server time. GroupInfo
     * carries neither members nor linked groups nor a biz type, so those are empty and null.
     */
    static Group asGroup(final GroupInfo info) {
        return new Group() {
            @Override
            public String getAvatarURL() { return info.avatarUrl; }

            @Override
            public String getBizType() { return null; }

            @Override
            public String getDisplayName() { return info.groupName; }

            @Override
            public Map getExtInfo() { return info.extInfo; }

            @Override
            public CharSequence getGroupType() { return info.groupType == null ? null : info.groupType.name(); }

            @Override
            public List<Target> getLinkGroups() { return new ArrayList<Target>(); }

            @Override
            public List<Target> getMembers() { return new ArrayList<Target>(); }

            @Override
            public long getServerTime() { return info.orderTime; }

            @Override
            public String getTargetId() { return String.valueOf(info.groupId); }
        };
    }

    /**
     * Target-keyed disband of the newer API: the group target's id is taken as the long group id
     * and disbandGroup(long, ..) is called; a missing target or an id that is no number is
     * reported through the callback's onError.
     */
    default void disbandGroup(Target groupTarget, Map<String, Object> paramMap, DataCallback<Boolean> callback) {
        Long groupId = groupIdOf(groupTarget);
        if (groupId == null) {
            callback.onError("-1", "not a group target: " + groupTarget, null);
            return;
        }
        disbandGroup(groupId, paramMap, callback);
    }

    /**
     * Target-keyed update of the newer API, taking the changed group properties as a map:
     * "displayName" (or "name") becomes the new name and "avatarURL" (or "headPic") the new
     * avatar of an UpdateGroupParam for the target's long group id, and the whole map goes along
     * as the parameter map. This facade answers the update with a Boolean only, so the updated
     * Group is not delivered: the facade's onComplete is passed on, a false answer or a target that
     * names no group comes through onError.
     */
    default void updateGroup(Target groupTarget, Map<String, ?> updateMap, final DataCallback<Group> callback) {
        Long groupId = groupIdOf(groupTarget);
        if (groupId == null) {
            callback.onError("-1", "not a group target: " + groupTarget, null);
            return;
        }
        Map<String, Object> paramMap = updateMap == null ? new HashMap<String, Object>() : new HashMap<String, Object>(updateMap);
        UpdateGroupParam param = new UpdateGroupParam();
        param.groupId = groupId;
        Object name = paramMap.containsKey("displayName") ? paramMap.get("displayName") : paramMap.get("name");
        if (name != null) {
            param.name = String.valueOf(name);
        }
        Object avatar = paramMap.containsKey("avatarURL") ? paramMap.get("avatarURL") : paramMap.get("headPic");
        if (avatar != null) {
            param.avatarUrl = String.valueOf(avatar);
        }
        updateGroup(param, paramMap, new DataCallback<Boolean>() {
            @Override
            public void onData(Boolean data) {
                if (!Boolean.TRUE.equals(data)) {
                    callback.onError("-1", "group update failed", null);
                }
            }

            @Override
            public void onComplete() {
                callback.onComplete();
            }

            @Override
            public void onError(String errorCode, String errorMsg, Object data) {
                callback.onError(errorCode, errorMsg, data);
            }
        });
    }

    /**
     * The long group id that a group target of the newer API names by its target id; null when
     * the target is missing or its id is no number.
     */
    static Long groupIdOf(Target groupTarget) {
        if (groupTarget == null || groupTarget.getTargetId() == null) {
            return null;
        }
        try {
            return Long.valueOf(groupTarget.getTargetId().trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The account identifier this facade serves; null when the implementation does not know it. */
    default String getIdentifier() {
        return null;
    }

    /** The account type this facade serves; null when the implementation does not know it. */
    default String getType() {
        return null;
    }
}
