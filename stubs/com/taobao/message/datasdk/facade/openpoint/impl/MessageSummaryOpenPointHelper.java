// Stand-in for the message SDK class com.taobao.message.datasdk.facade.openpoint.impl.MessageSummaryOpenPointHelper (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.datasdk.facade.openpoint.impl;

import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

public class MessageSummaryOpenPointHelper {
    /**
     * The summary that a registered open point gives for the message; no summary open point is
     * registered here, so there is none (null) and the caller builds its own.
     */
    public static String getMessageSummaryByOpenPoint(String identifier, String channelType, Message message) { return null; }
}
