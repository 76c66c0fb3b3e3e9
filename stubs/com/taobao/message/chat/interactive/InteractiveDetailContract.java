// Stand-in for the message SDK class com.taobao.message.chat.interactive.InteractiveDetailContract (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.interactive;

import com.taobao.message.uibiz.mediaviewer.base.ImageDetailContract;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import java.util.List;

public class InteractiveDetailContract {
    public static class Props extends ImageDetailContract.Props {
        /** The message whose images are shown. */
        public Message message;
        public List<Message> messageList;
        public Target target;
    }
}
