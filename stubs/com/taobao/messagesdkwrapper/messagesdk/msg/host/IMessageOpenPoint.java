// Stand-in for the message SDK interface com.taobao.messagesdkwrapper.messagesdk.msg.host.IMessageOpenPoint (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.messagesdkwrapper.messagesdk.msg.host;

import com.taobao.messagesdkwrapper.messagesdk.model.ResultCode;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import java.util.List;
import java.util.Map;

public interface IMessageOpenPoint {
    Object afterMessageSaveDB(Object p0, ResultCode p1, Object p2);
    Object beforeMessageSaveDB(Object p0, Object p1);
    Object beginHandleRoamMsgs(Object p0, Object p1);
    Object beginHandleSyncNotifyMsgs(Object p0, Object p1);
    Object calculateMsgSummary(Object p0);
    List<String> calculateMsgSummary(List p0);
    void getMessageSearchInfo(Object p0, Object p1);
    void getMessageSearchInfo(List p0, Map p1);
    boolean isAtAllMessage(Conversation p0, Object p1);
    boolean isAtMeMessage(Conversation p0, Object p1);
    Object preProcessMessages(Object p0);
    List preProcessMessages(List p0);
    boolean processBeforeSendRemote(Object p0, Object p1);
    boolean processBeforeSendRemote(List p0, Object p1);
    List afterMessageSaveDB(List p0, ResultCode p1, Map<String, Object> p2);
    List beforeMessageSaveDB(List p0, Map<String, Object> p1);
    List beginHandleRoamMsgs(List p0, Map<String, Object> p1);
    List beginHandleSyncNotifyMsgs(List p0, Map<String, Object> p1);
}
