// Stand-in for the message SDK interface com.taobao.message.chat.component.messageflow.base.IGetItemNameListener (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.component.messageflow.base;

import com.taobao.message.chat.component.messageflow.data.MessageVO;

public interface IGetItemNameListener {
    String getItemName(MessageVO messageVO);
}
