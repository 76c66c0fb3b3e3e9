// Stand-in for the message SDK class com.taobao.message.datasdk.facade.init.MsgSDKNewOpenPointProvider (outside code, not in the tree):
// only the members that the app's files use, in the form they use them. It sits here, beside the stand-in it names
// (IMessageViewMapOpenPoint, which names the tree's Message), so stubs/ cannot compile it alone.
package com.taobao.message.datasdk.facade.init;

import com.taobao.message.datasdk.facade.inter.impl.viewmap.IConversationViewMapOpenPoint;
import com.taobao.message.datasdk.facade.inter.impl.viewmap.IMessageViewMapOpenPoint;
import java.util.List;

public class MsgSDKNewOpenPointProvider {
    private List<IMessageViewMapOpenPoint> mMessageViewMapOpenPointProviders;
    private List<IConversationViewMapOpenPoint> mConversationViewMapOpenPointProviders;
    private boolean mMsgArriveOpenPointProvider;
    public List<IConversationViewMapOpenPoint> getConversationViewMapOpenPointProviders() { return mConversationViewMapOpenPointProviders; }
    public List<IMessageViewMapOpenPoint> getMessageViewMapOpenPointProviders() { return mMessageViewMapOpenPointProviders; }
    public boolean getMsgArriveOpenPointProvider() { return mMsgArriveOpenPointProvider; }
}
