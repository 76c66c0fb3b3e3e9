/*
 * Declares group message operations keyed by a long group id or by parameter objects: paged
 * listing, sending, deleting and revoking. Each of these takes a free-form parameter map and
 * answers only through a DataCallback, since every method is void. GroupMessageService listeners
 * are registered and removed separately.
 */
package com.taobao.message.datasdk.facade.inter;

import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.group.GroupMessageService;
import com.taobao.messagesdkwrapper.messagesdk.group.model.DeleteMessageParam;
import com.taobao.messagesdkwrapper.messagesdk.group.model.GroupMessage;
import com.taobao.messagesdkwrapper.messagesdk.group.model.GroupMessageResult;
import com.taobao.messagesdkwrapper.messagesdk.group.model.RevokeMessageParam;
import com.taobao.messagesdkwrapper.messagesdk.group.model.SendMessageParam;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.FetchType;

import java.util.Map;

public interface IGroupMessageServiceFacade {
    /**
     * The page is described by loc, count and fetchType together, and the result arrives as one
     * GroupMessageResult rather than as a list of messages.
     */
    void listGroupMessageByGroupId(long groupId,long loc, int count, FetchType fetchType, Map<String, Object> paramMap, DataCallback<GroupMessageResult> callback);

    /**
     * autoDownload is passed apart from the SendMessageParam, and the callback answers with a
     * GroupMessage where delete and revoke answer with a Boolean.
     */
    void sendMessage(boolean autoDownload, SendMessageParam param, Map<String, Object> paramMap, DataCallback<GroupMessage> callback);

    void deleteMessage(DeleteMessageParam param, Map<String, Object> paramMap, DataCallback<Boolean> callback);

    void revokeMessage(RevokeMessageParam paramRevokeMessageParam, Map<String, Object> paramMap, DataCallback<Boolean> callback);

    void addEventListener(GroupMessageService.EventListener eventListener);

    void removeEventListener(GroupMessageService.EventListener eventListener);
}
