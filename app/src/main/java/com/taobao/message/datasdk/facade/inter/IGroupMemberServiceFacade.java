package com.taobao.message.datasdk.facade.inter;

import com.taobao.message.kit.util.AccountUtils;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.group.GroupMemberService;
import com.taobao.messagesdkwrapper.messagesdk.group.model.AddOrDeleteGroupMember;
import com.taobao.messagesdkwrapper.messagesdk.group.model.GroupDetailInfo;
import com.taobao.messagesdkwrapper.messagesdk.group.model.GroupMember;
import com.taobao.messagesdkwrapper.messagesdk.group.model.GroupOwnerTransfer;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Facade for group membership. Every call takes a free-form parameter map passed alongside the
 * typed argument, and reports its result asynchronously through the callback.
 */
public interface IGroupMemberServiceFacade {

    void listGroupAllMembersWithGroupId(long groupId, Map<String, Object> paramMap, DataCallback<GroupDetailInfo> callback);

    void inviteGroupMembers(AddOrDeleteGroupMember invite, Map<String, Object> paramMap, DataCallback<Boolean> callback);

    void deleteGroupMembers(AddOrDeleteGroupMember delete, Map<String, Object> paramMap, DataCallback<Boolean> callback);

    /**
     * Ownership transfer reports only a Boolean outcome; callers needing the new member list must
     * query again.
     */
    void transferGroupOwner(GroupOwnerTransfer groupOwnerTransfer, Map<String, Object> paramMap, DataCallback<Boolean> callback);

    void addEventListener(GroupMemberService.EventListener eventListener);

    void removeEventListener(GroupMemberService.EventListener eventListener);

    /**
     * Target-keyed member query by role of the newer API. This facade lists members by long group
     * id only (as GroupDetailInfo), so the query is reported as not supported through the callback.
     */
    default void listGroupMemberWithGroupRole(Target target, String roleId, DataCallback<List<GroupMember>> callback) {
        callback.onError("-1", "listGroupMemberWithGroupRole is not supported by this facade", null);
    }

    /**
     * Target-keyed join of the newer API: the member target joins the group target. Done as an
     * invitation of the member's login id (the short nick of its target id) into the target's
     * long group id, with the control map as parameter map; a target that names no group is
     * reported through the callback's onError.
     */
    default void joinGroup(Target groupTarget, Target memberTarget, Map<String, String> control, DataCallback<Boolean> callback) {
        Long groupId = IGroupServiceFacade.groupIdOf(groupTarget);
        if (groupId == null || memberTarget == null) {
            callback.onError("-1", "joinGroup needs a group target and a member target: " + groupTarget + ", " + memberTarget, null);
            return;
        }
        AddOrDeleteGroupMember invite = new AddOrDeleteGroupMember();
        invite.groupId = groupId;
        invite.loginIdList.add(AccountUtils.getShortNick(memberTarget.getTargetId()));
        Map<String, Object> paramMap = new HashMap<String, Object>();
        if (control != null) {
            paramMap.putAll(control);
        }
        inviteGroupMembers(invite, paramMap, callback);
    }

    /**
     * Target-keyed removal of members of the newer API: the member targets leave the group target.
     * Done as a deletion of the members' login ids (the short nicks of their target ids) from the
     * target's long group id; a target that names no group is reported through the callback's
     * onError.
     */
    default void deleteGroupMembers(Target groupTarget, List<Target> memberTargets, DataCallback<Boolean> callback) {
        Long groupId = IGroupServiceFacade.groupIdOf(groupTarget);
        if (groupId == null || memberTargets == null) {
            callback.onError("-1", "deleteGroupMembers needs a group target and member targets: " + groupTarget + ", " + memberTargets, null);
            return;
        }
        AddOrDeleteGroupMember delete = new AddOrDeleteGroupMember();
        delete.groupId = groupId;
        for (Target memberTarget : memberTargets) {
            delete.loginIdList.add(AccountUtils.getShortNick(memberTarget.getTargetId()));
        }
        deleteGroupMembers(delete, new HashMap<String, Object>(), callback);
    }

    /**
     * Target-keyed leaving of a group of the newer API. This facade only adds and deletes members
     * by login id (leaving is quitGroup of IGroupServiceFacade), so it is reported as not
     * supported through the callback.
     */
    default void exitFromGroup(Target groupTarget, DataCallback<Boolean> callback) {
        callback.onError("-1", "exitFromGroup is not supported by this facade", null);
    }

    /**
     * Target-keyed update of one member's properties of the newer API. This facade has no member
     * update, so it is reported as not supported through the callback.
     */
    default void updateGroupMember(Target groupTarget, Target memberTarget, Map<String, Object> updateMap, DataCallback<GroupMember> callback) {
        callback.onError("-1", "updateGroupMember is not supported by this facade", null);
    }

    /**
     * Target-keyed query of some members of one group of the newer API. This facade lists members
     * by long group id only (as GroupDetailInfo), so the query is reported as not supported through
     * the callback.
     */
    default void listGroupMembersWithTargets(Target groupTarget, List<Target> memberTargets, FetchStrategy fetchStrategy, DataCallback<List<GroupMember>> callback) {
        callback.onError("-1", "listGroupMembersWithTargets is not supported by this facade", null);
    }

    /**
     * The same query under the name the open points and group screens call it by.
     */
    default void listGroupMembersWithMemberIds(Target groupTarget, List<Target> memberTargets, FetchStrategy fetchStrategy, DataCallback<List<GroupMember>> callback) {
        listGroupMembersWithTargets(groupTarget, memberTargets, fetchStrategy, callback);
    }

    /**
     * Target-keyed query of members of several groups of the newer API (group target to its member
     * targets). This facade lists members by long group id only (as GroupDetailInfo), so the query
     * is reported as not supported through the callback.
     */
    default void listGroupMembersWithTargetsMap(Map<Target, List<Target>> groupMemberTargets, DataCallback<Map<Target, List<GroupMember>>> callback) {
        callback.onError("-1", "listGroupMembersWithTargetsMap is not supported by this facade", null);
    }

    /**
     * Target-keyed list of all members of a group of the newer API. This facade lists members by
     * long group id as GroupDetailInfo user infos, not as GroupMember, so the query is reported as
     * not supported through the callback.
     */
    default void listGroupAllMembersWithGroupId(Target groupTarget, FetchStrategy fetchStrategy, DataCallback<List<GroupMember>> callback) {
        callback.onError("-1", "listGroupAllMembersWithGroupId(Target) is not supported by this facade", null);
    }

    /**
     * Target-keyed invitation of the newer API: the member targets are invited into the group
     * target, as an invitation of their login ids (the short nicks of their target ids) into the
     * target's long group id, with the control map as parameter map. The facade's one Boolean
     * answer is given for each invited target; a target that names no group is reported through
     * the callback's onError.
     */
    default void inviteGroupMembers(final List<Target> memberTargets, Target groupTarget, Map<String, String> control, final DataCallback<Map<Target, Boolean>> callback) {
        Long groupId = IGroupServiceFacade.groupIdOf(groupTarget);
        if (groupId == null || memberTargets == null) {
            callback.onError("-1", "inviteGroupMembers needs a group target and member targets: " + groupTarget + ", " + memberTargets, null);
            return;
        }
        AddOrDeleteGroupMember invite = new AddOrDeleteGroupMember();
        invite.groupId = groupId;
        for (Target memberTarget : memberTargets) {
            invite.loginIdList.add(AccountUtils.getShortNick(memberTarget.getTargetId()));
        }
        Map<String, Object> paramMap = new HashMap<String, Object>();
        if (control != null) {
            paramMap.putAll(control);
        }
        inviteGroupMembers(invite, paramMap, new DataCallback<Boolean>() {
            @Override
            public void onData(Boolean data) {
                Map<Target, Boolean> result = new HashMap<Target, Boolean>();
                for (Target memberTarget : memberTargets) {
                    result.put(memberTarget, data);
                }
                callback.onData(result);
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
     * Target-keyed blocking of members of the newer API. This facade has no member block, so it is
     * reported as not supported through the callback.
     */
    default void blackGroupMember(Target groupTarget, List<Target> memberTargets, boolean isBlock, DataCallback<Map<Target, Boolean>> callback) {
        callback.onError("-1", "blackGroupMember is not supported by this facade", null);
    }
}
