// Stand-in for the message SDK interface com.taobao.message.datasdk.facade.init.IMessageSendOpenPointProvider (outside code, not in the tree):
// the hooks of message sending that a channel provides: preparing the messages before they are stored, and the work
// before they go to the server (uploading their files), each answering through its callback and returning whether it
// took the messages over. It lies in src/main/java because its members name the tree's SendMessageProgress.
package com.taobao.message.datasdk.facade.init;

import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SendMessageProgress;

import java.util.List;

public interface IMessageSendOpenPointProvider {
    boolean prepareMsg(List<Message> messages, DataCallback<List<Message>> callback);

    boolean processBeforeSendRemote(List<Message> messages, DataCallback<List<SendMessageProgress>> callback);
}
