// Stand-in for the message SDK interface com.taobao.message.chat.component.messageflow.IMessageViewPresenter (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.component.messageflow;

import java.util.List;

public interface IMessageViewPresenter {
    void notifyItemRangeChanged(int p0, int p1, Object p2);
    void notifyItemRangeChanged(int p0, int p1, List p2);
    void notifyItemRangeRemoved(int p0, int p1);
    void start();
}
