// Stand-in for the message SDK interface com.taobao.message.datasdk.facade.openpoint.IMsgSendBeforeCallback (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.datasdk.facade.openpoint;

import com.taobao.messagesdkwrapper.messagesdk.msg.model.SendMessageModel;
import java.util.List;
import java.util.Map;

public interface IMsgSendBeforeCallback {
    void callback(List<SendMessageModel> p0, Map<String,Object> p1);
}
