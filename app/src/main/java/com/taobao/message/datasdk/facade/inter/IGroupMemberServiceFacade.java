package com.taobao.message.datasdk.facade.inter;

import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.group.GroupMemberService;
import com.taobao.messagesdkwrapper.messagesdk.group.model.AddOrDeleteGroupMember;
import com.taobao.messagesdkwrapper.messagesdk.group.model.GroupDetailInfo;
import com.taobao.messagesdkwrapper.messagesdk.group.model.GroupMember;
import com.taobao.messagesdkwrapper.messagesdk.group.model.GroupOwnerTransfer;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;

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
}
