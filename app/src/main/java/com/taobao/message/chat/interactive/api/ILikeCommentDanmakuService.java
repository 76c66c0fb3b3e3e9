/*
 * Contract that the interactive detail domain looks up from DelayInitContainer per identity and
 * data source. It supplies a goods fragment, handles a like-and-comment action on a message with a
 * map result, and records one group member liking another's message.
 */
package com.taobao.message.chat.interactive.api;

import androidx.fragment.app.Fragment;

import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.group.model.GroupMember;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import java.util.Map;

public interface ILikeCommentDanmakuService {
    Fragment getInteractivGoodsFragment();
    void handleLikeAndComment(Message message, DataCallback<Map<String, Object>> callback, Target targer, String identity, String bizLine);

    /**
     * Likes sender's message as user.
     */
    void handleSendLiked(GroupMember user, GroupMember sender, String bizType, String entityType, Message message, DataCallback callback);
}
