/*
 * Forwards every group operation, unchanged, to the group service that GroupMgr supplies for the
 * identifier and account type given at construction. Each caller callback is passed straight
 * through, so results, errors and the thread they arrive on are whatever that service produces.
 * Unlike the message facade in this package, listeners are handed directly to the service, with no
 * shared list or wrapper of its own. Identifier and type are read back from the service rather
 * than stored here.
 */
package com.taobao.message.datasdk.facade.inter.impl;

import com.taobao.message.datasdk.facade.inter.IGroupServiceFacade;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.group.GroupMgr;
import com.taobao.messagesdkwrapper.messagesdk.group.GroupService;
import com.taobao.messagesdkwrapper.messagesdk.group.model.CreateGroupParam;
import com.taobao.messagesdkwrapper.messagesdk.group.model.GroupInfo;
import com.taobao.messagesdkwrapper.messagesdk.group.model.GroupNotificationParam;
import com.taobao.messagesdkwrapper.messagesdk.group.model.GroupPositionParam;
import com.taobao.messagesdkwrapper.messagesdk.group.model.SearchGroupResult;
import com.taobao.messagesdkwrapper.messagesdk.group.model.SearchGroupRule;
import com.taobao.messagesdkwrapper.messagesdk.group.model.UpdateGroupParam;

import java.util.List;
import java.util.Map;

public class GroupServiceFacade implements IGroupServiceFacade {
    /**
     * Resolved once in the constructor and package-private, so every method acts on this one
     * service instance.
     */
    GroupService groupService;
    public GroupServiceFacade(String identifier, String accountType) {
        // GroupMgr is asked by the pair of identifier and account type, the same way the message
        // facade obtains its service.
        groupService = GroupMgr.getInstance(identifier, accountType).getGroupService();
    }

    @Override
    public void addEventListener(GroupService.EventListener listener) {
        // Each call registers directly, so adding the same listener twice is handled however the
        // service handles duplicates.
        groupService.addEventListener(listener);
    }

    @Override
    public void createGroup(CreateGroupParam param, Map<String, Object> extras, DataCallback<Boolean> callback) {
        groupService.createGroup(param, extras, callback);
    }

    /**
     * The value is passed on as given, under the parameter name sourceId.
     */
    @Override
    public void disbandGroup(long sourceId, Map<String, Object> extras, DataCallback<Boolean> callback) {
        groupService.disbandGroup(sourceId, extras, callback);
    }

    @Override
    public void enterGroupConversation(long groupId, Map<String, Object> extras, DataCallback<Boolean> callback) {
        groupService.enterGroupConversation(groupId, extras, callback);
    }

    @Override
    public void hideGroup(long groupId, Map<String, Object> extras, DataCallback<Boolean> callback) {
        groupService.hideGroup(groupId, extras, callback);
    }

    @Override
    public void leaveGroupConversation(long groupId, Map<String, Object> extras, DataCallback<Boolean> callback) {
        groupService.leaveGroupConversation(groupId, extras, callback);
    }

    @Override
    public void listAllGroup(Map<String, Object> extras, DataCallback<List<GroupInfo>> callback) {
        groupService.listAllGroup(extras, callback);
    }

    @Override
    public void listGroupWithGroupIds(List<Long> groupIds, Map<String, Object> extras, DataCallback<List<GroupInfo>> callback) {
        // The list goes on as given. An empty or null list is handled however the service handles
        // it.
        groupService.listGroupWithGroupIds(groupIds, extras, callback);
    }

    @Override
    public void quitGroup(long groupId, Map<String, Object> extras, DataCallback<Boolean> callback) {
        groupService.quitGroup(groupId, extras, callback);
    }

    @Override
    public void removeEventListener(GroupService.EventListener listener) {
        // Removes directly from the service, so it must receive the same listener object that was
        // added.
        groupService.removeEventListener(listener);
    }

    @Override
    public void searchGroup(SearchGroupRule param, Map<String, Object> extras, DataCallback<SearchGroupResult> callback) {
        groupService.searchGroup(param, extras, callback);
    }

    @Override
    public void setAllGroupReaded(Map<String, Object> extras, DataCallback<Boolean> callback) {
        groupService.setAllGroupReaded(extras, callback);
    }

    @Override
    public void setGroupNotification(GroupNotificationParam param, Map<String, Object> extras, DataCallback<Boolean> callback) {
        groupService.setGroupNotification(param, extras, callback);
    }

    @Override
    public void setGroupReaded(long groupId, Map<String, Object> extras, DataCallback<Boolean> callback) {
        groupService.setGroupReaded(groupId, extras, callback);
    }

    @Override
    public void setGroupTopRank(GroupPositionParam param, Map<String, Object> extras, DataCallback<Boolean> callback) {
        groupService.setGroupTopRank(param, extras, callback);
    }

    @Override
    public void updateGroup(UpdateGroupParam param, Map<String, Object> extras, DataCallback<Boolean> callback) {
        groupService.updateGroup(param, extras, callback);
    }

    @Override
    public String getIdentifier() {
        // Returns the service's identifier, because the constructor argument is not kept.
        return groupService.getIdentifier();
    }

    @Override
    public String getType() {
        // The type is read from the service, in the same way as the identifier.
        return groupService.getType();
    }
}
