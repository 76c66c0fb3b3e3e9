/*
 * Routes the pre-send hook for remote messages to an AliMessageSendOpenPointProvider. The provider
 * is built once per instance for the same identity and type.
 */
package com.alibaba.wireless.im.init.msglaunch;

import com.taobao.message.datasdk.facade.init.IMessageSendOpenPointProvider;
import com.taobao.message.launcher.init.dependency.BcNewSdkMsgOpenPointImpl;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SendMessageProgress;

import java.util.List;

public class AliBcNewSdkMsgOpenPointImpl extends BcNewSdkMsgOpenPointImpl {

    private IMessageSendOpenPointProvider mIMessageSendOpenPointProvider;

    public AliBcNewSdkMsgOpenPointImpl(String identity, String identityType) {
        super(identity, identityType);
        mIMessageSendOpenPointProvider = new AliMessageSendOpenPointProvider(identity, identityType);
    }

    @Override
    public boolean processBeforeSendRemote(List<Message> messageList, DataCallback<List<SendMessageProgress>> dataCallback) {
        // The provider's boolean result and callback handling are passed through unchanged; the
        // base class's own processBeforeSendRemote is not called.
        return mIMessageSendOpenPointProvider.processBeforeSendRemote(messageList,dataCallback);
    }
}
