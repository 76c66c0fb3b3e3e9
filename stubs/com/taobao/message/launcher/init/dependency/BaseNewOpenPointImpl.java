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
    public Object getConversationViewMapOpenPointProviders() { return null; }
    public IMessageHost getIMessageHost() { return null; }
    public Object getMessageViewMapOpenPointProviders() { return null; }
    public IMsgArriveOpenPointProvider getMsgArriveOpenPointProvider() { return null; }
    public void inject() { }
}
