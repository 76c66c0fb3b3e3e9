// Stand-in for the message SDK class com.taobao.message.chat.component.messageflow.preload.PageSizeManager (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.component.messageflow.preload;

public class PageSizeManager {
    private int mChatPageSize;
    public int getChatPageSize() { return mChatPageSize; }
    private static final PageSizeManager INSTANCE = new PageSizeManager();
    public static PageSizeManager getInstance() { return INSTANCE; }
}
