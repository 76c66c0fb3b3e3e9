// Stand-in for the IM SDK interface YWReplyBarPluginItemHandler (com.alibaba.mobileim.kit.chat.replybar.YWReplyBarPluginItemHandler): the view the app's code has of an IM SDK part (only the members that the app calls).
package com.alibaba.mobileim.kit.chat.replybar;

public interface YWReplyBarPluginItemHandler {
    void execute();
}
