// Stand-in for the message SDK interface com.taobao.message.chat.component.messageflow.view.extend.template.protocal.ITemplateMessageViewHandler (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.component.messageflow.view.extend.template.protocal;

public interface ITemplateMessageViewHandler {
    boolean onAction(android.view.View view, android.app.Activity activity, com.taobao.message.chat.component.messageflow.data.MessageVO messageVO,
                     String action, String identifier);
}
