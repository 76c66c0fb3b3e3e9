/*
 * Forwards group-member operations and listener registration to one GroupMemberService, which
 * GroupMgr returns for an identifier and type pair. Listing members, transferring ownership, and
 * inviting or removing members each pass their model, extra option map and callback on unchanged.
 * The constructor fixes which service every later call reaches. Results come back only through the
 * DataCallback or registered listeners; no method returns a value.
 */
package com.taobao.message.datasdk.facade.inter.impl;

import com.taobao.message.datasdk.facade.inter.IGroupMemberServiceFacade;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.group.GroupMemberService;
import com.taobao.messagesdkwrapper.messagesdk.group.GroupMgr;
import com.taobao.messagesdkwrapper.messagesdk.group.model.AddOrDeleteGroupMember;
import com.taobao.messagesdkwrapper.messagesdk.group.model.GroupDetailInfo;
import com.taobao.messagesdkwrapper.messagesdk.group.model.GroupOwnerTransfer;

import java.util.Map;

/**
 * Pass-through to the native GroupMemberService for the given identifier and type. Unlike the
 * conversation facade, callbacks are handed on unwrapped, with no monitoring and no thread-pool
 * hop.
 */
public class GroupMemberServiceFacade implements IGroupMemberServiceFacade {

    /**
     * Package-private and not final; within this class it is assigned only in the constructor.
     */
    GroupMemberService groupMemberService;
    /**
     * An exception thrown by GroupMgr.getInstance or getGroupMemberService leaves the constructor,
     * so no instance is created.
     */
    public GroupMemberServiceFacade(String identifier, String type) {
        // The service is resolved once, at construction time.
        this.groupMemberService = GroupMgr.getInstance(identifier,type).getGroupMemberService();
    }

    @Override
    public void listGroupAllMembersWithGroupId(long groupId, Map<String, Object> map, DataCallback<GroupDetailInfo> dataCallback) {
        // The map is not read here, so any option keys it holds are interpreted only by the
        // service.
        groupMemberService.listGroupAllMembersWithGroupId(groupId, map, dataCallback);
    }

    @Override
    public void transferGroupOwner(GroupOwnerTransfer groupOwnerTransfer, Map<String, Object> map, DataCallback<Boolean> dataCallback) {
        groupMemberService.transferGroupOwner(groupOwnerTransfer, map, dataCallback);
    }

    @Override
    public void inviteGroupMembers(AddOrDeleteGroupMember addOrDeleteGroupMember, Map<String, Object> map, DataCallback<Boolean> dataCallback) {
        // Invite and delete take the same AddOrDeleteGroupMember model, and each reports its
        // outcome as a Boolean.
        groupMemberService.inviteGroupMembers(addOrDeleteGroupMember, map, dataCallback);
    }

    @Override
    public void deleteGroupMembers(AddOrDeleteGroupMember addOrDeleteGroupMember, Map<String, Object> map, DataCallback<Boolean> dataCallback) {
        groupMemberService.deleteGroupMembers(addOrDeleteGroupMember, map, dataCallback);
    }

    @Override
    public void addEventListener(GroupMemberService.EventListener eventListener) {
        // The facade keeps no list of listeners, so the caller must pass the same object to
        // removeEventListener.
        groupMemberService.addEventListener(eventListener);
    }

    @Override
    public void removeEventListener(GroupMemberService.EventListener eventListener) {
        groupMemberService.removeEventListener(eventListener);
    }
}
