package com.taobao.message.datasdk.facade.inter;

import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.group.GroupService;
import com.taobao.messagesdkwrapper.messagesdk.group.model.CreateGroupParam;
import com.taobao.messagesdkwrapper.messagesdk.group.model.Group;
import com.taobao.messagesdkwrapper.messagesdk.group.model.GroupInfo;
import com.taobao.messagesdkwrapper.messagesdk.group.model.GroupNotificationParam;
import com.taobao.messagesdkwrapper.messagesdk.group.model.GroupPositionParam;
import com.taobao.messagesdkwrapper.messagesdk.group.model.SearchGroupResult;
import com.taobao.messagesdkwrapper.messagesdk.group.model.SearchGroupRule;
import com.taobao.messagesdkwrapper.messagesdk.group.model.UpdateGroupParam;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;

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
     * Target-keyed group query of the newer API. This facade serves groups by long id only and
     * yields GroupInfo, not Group, so the query is reported as not supported through the callback.
     */
    default void listGroupWithGroupIds(List<Target> targets, FetchStrategy fetchStrategy, DataCallback<List<Group>> callback) {
        callback.onError("-1", "listGroupWithGroupIds(List<Target>) is not supported by this facade", null);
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
