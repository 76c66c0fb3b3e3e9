// Stand-in for the outside interface IReplyHandler (com.taobao.aranger.core.handler.reply, not served): the ARanger IPC SDK; calls stay in this process: the members that the app calls, with plain default answers.
package com.taobao.aranger.core.handler.reply;

import com.taobao.aranger.core.entity.Reply;

public interface IReplyHandler {
    Reply handleReply() throws Exception;
}
