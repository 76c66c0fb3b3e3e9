// Stand-in for the message SDK interface com.taobao.message.chat.message.text.spanclick.IMessageSpanClickService
// (not in the tree): the members that MessageSpanClickServiceImpl implements.
package com.taobao.message.chat.message.text.spanclick;

import com.taobao.message.chat.component.messageflow.menuitem.MessageMenuItem;

import java.util.List;

public interface IMessageSpanClickService {
    List<MessageMenuItem> getSpanMenuList(String smsBody, int spanType);

    void onMenuItemSpanClick(MessageMenuItem menuItem, String smsBody);
}
