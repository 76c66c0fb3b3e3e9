// Stand-in for the message SDK class com.taobao.message.chat.message.image.menu.AddExpressionMenuPlugin (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.message.image.menu;
import com.taobao.message.chat.component.messageflow.menuitem.AbsMessageMenuPlugin;
import com.taobao.message.chat.component.messageflow.menuitem.MessageMenuItem;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
// The image message's "add to expressions" menu item, under the name the chat's component table gives it; the stand-in
// binds no item, so the menu leaves it out.
public class AddExpressionMenuPlugin extends AbsMessageMenuPlugin {
    @Override
    public String getName() { return "component.message.menuitem.addexpression"; }
    @Override
    public int getVersion() { return 0; }
    @Override
    public MessageMenuItem onBind(Message message) { return null; }
}
