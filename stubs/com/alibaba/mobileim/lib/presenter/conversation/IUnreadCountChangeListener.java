// Stand-in for the IM SDK interface IUnreadCountChangeListener (com.alibaba.mobileim.lib.presenter.conversation.IUnreadCountChangeListener): hears a conversation's unread count change from one value to another.
package com.alibaba.mobileim.lib.presenter.conversation;

public interface IUnreadCountChangeListener {
    void onUnreadCountChange(int oldValue, int newValue);
}
