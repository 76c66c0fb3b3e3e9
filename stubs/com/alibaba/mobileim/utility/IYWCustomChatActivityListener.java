// Stand-in for the IM SDK interface IYWCustomChatActivityListener (com.alibaba.mobileim.utility.IYWCustomChatActivityListener): told by the IM SDK of what happened; the app implements it (only the members that the app calls).
package com.alibaba.mobileim.utility;

public interface IYWCustomChatActivityListener {
    default android.content.Intent getCustomChatActivityIntent(String p0, String p1, com.alibaba.mobileim.conversation.YWConversationType p2) {
        return null;
    }
}
