// Stand-in for the message SDK class com.taobao.message.datasdk.facade.init.MsgSDKNewOpenPointProvider (outside code, not in the tree):
// the open points of one account and channel, looked up by the data SDK's nodes and events: the view-map points of
// messages and conversations, the points told of arriving messages, and the message host; none unless a channel's
// provider gives them. It sits here, beside the stand-in it names (IMessageViewMapOpenPoint, which names the tree's
// Message), so stubs/ cannot compile it alone.
package com.taobao.message.datasdk.facade.init;

import com.taobao.message.datasdk.facade.inter.impl.viewmap.IConversationViewMapOpenPoint;
import com.taobao.message.datasdk.facade.inter.impl.viewmap.IMessageViewMapOpenPoint;
import com.taobao.message.datasdk.facade.openpoint.IMsgArriveOpenPointProvider;
import com.taobao.messagesdkwrapper.messagesdk.msg.host.IMessageHost;
import java.util.List;

public class MsgSDKNewOpenPointProvider {
    public List<IConversationViewMapOpenPoint> getConversationViewMapOpenPointProviders() { return null; }
    public List<IMessageViewMapOpenPoint> getMessageViewMapOpenPointProviders() { return null; }
    public IMsgArriveOpenPointProvider getMsgArriveOpenPointProvider() { return null; }
    public IMessageHost getIMessageHost() { return null; }
}
