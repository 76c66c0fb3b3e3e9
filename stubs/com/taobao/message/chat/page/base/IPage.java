// Stand-in for the message SDK interface com.taobao.message.chat.page.base.IPage (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.page.base;

public interface IPage {
    Object getDynamicContainer();
    String getIdentifier();
    void setNeedRefresh(boolean p0);
}
