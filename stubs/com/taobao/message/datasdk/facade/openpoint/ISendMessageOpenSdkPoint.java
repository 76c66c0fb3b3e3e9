// Stand-in for the message SDK interface com.taobao.message.datasdk.facade.openpoint.ISendMessageOpenSdkPoint (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.datasdk.facade.openpoint;

import com.taobao.messagesdkwrapper.messagesdk.msg.model.SendMessageProgress;
import java.util.List;

public interface ISendMessageOpenSdkPoint {
    void onInitContext(UserContext p0);
    boolean onMsgSendAfter(Object p0, OpenPointCallBack p1);
    boolean onMsgSendBefore(Object p0, OpenPointCallBack p1);
    boolean onMsgSendBefore(List p0, OpenPointCallBack p1);
    boolean onMsgSendAfter(List<SendMessageProgress> p0, OpenPointCallBack<List<SendMessageProgress>> p1);
}
