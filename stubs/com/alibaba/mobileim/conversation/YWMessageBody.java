// Stand-in for the IM SDK class YWMessageBody (com.alibaba.mobileim.conversation.YWMessageBody): the body of a chat message; the app's body classes extend it.
package com.alibaba.mobileim.conversation;

public abstract class YWMessageBody {
}
