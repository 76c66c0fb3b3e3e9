// Stand-in for the message SDK interface com.taobao.message.chat.component.messageflow.IMessageViewPresenter (outside
// code, not in the tree): the presenter of a message list view: it starts, and is told which items changed or went.
package com.taobao.message.chat.component.messageflow;

import java.util.List;

public interface IMessageViewPresenter {
    void start();

    void notifyItemRangeChanged(int positionStart, int itemCount, List payloads);

    void notifyItemRangeRemoved(int positionStart, int itemCount);
}
