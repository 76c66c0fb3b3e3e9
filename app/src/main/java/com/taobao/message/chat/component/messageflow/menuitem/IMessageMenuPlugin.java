// Stand-in for the message SDK interface com.taobao.message.chat.component.messageflow.menuitem.IMessageMenuPlugin
// (outside code, not in the tree): one item of a message's long-press menu: whether it is enabled, whether it applies to
// a message (its view object and the message), and the menu item it makes for a message (the tree's
// AbsMessageMenuPlugin and the plugins implement it).
// It is under src/main/java, not stubs/, because it names the tree's Message and MessageVO.
package com.taobao.message.chat.component.messageflow.menuitem;

import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

public interface IMessageMenuPlugin {
    boolean isEnabled();

    void enable(boolean enable);

    boolean check(MessageVO messageVO);

    boolean check(Message message);

    MessageMenuItem onBind(Message message);
}
