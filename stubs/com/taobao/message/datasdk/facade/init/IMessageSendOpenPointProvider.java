// Stand-in for the message SDK interface com.taobao.message.datasdk.facade.init.IMessageSendOpenPointProvider (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.datasdk.facade.init;

import java.util.List;

public interface IMessageSendOpenPointProvider {
    boolean prepareMsg(Object p0, Object p1);
    boolean prepareMsg(List p0, Object p1);
    boolean processBeforeSendRemote(Object p0, Object p1);
    boolean processBeforeSendRemote(List p0, Object p1);
}
