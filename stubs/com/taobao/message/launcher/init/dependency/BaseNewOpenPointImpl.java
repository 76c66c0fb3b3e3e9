// Stand-in for the message SDK class com.taobao.message.launcher.init.dependency.BaseNewOpenPointImpl (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.launcher.init.dependency;

import com.taobao.message.datasdk.facade.openpoint.IMsgArriveOpenPointProvider;
import com.taobao.messagesdkwrapper.messagesdk.msg.host.IMessageHost;

public class BaseNewOpenPointImpl {
    public BaseNewOpenPointImpl() {
    }
    public BaseNewOpenPointImpl(String p0, String p1) {
    }
    private Object mMessageViewMapOpenPointProviders;
    private Object mConversationViewMapOpenPointProviders;
    private IMessageHost mIMessageHost;
    private IMsgArriveOpenPointProvider mMsgArriveOpenPointProvider;
    public Object getConversationViewMapOpenPointProviders() { return mConversationViewMapOpenPointProviders; }
    public IMessageHost getIMessageHost() { return mIMessageHost; }
    public Object getMessageViewMapOpenPointProviders() { return mMessageViewMapOpenPointProviders; }
    public IMsgArriveOpenPointProvider getMsgArriveOpenPointProvider() { return mMsgArriveOpenPointProvider; }
    public void inject() { }
}
