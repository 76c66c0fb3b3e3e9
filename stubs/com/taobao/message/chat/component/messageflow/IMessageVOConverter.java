// Stand-in for the message SDK interface com.taobao.message.chat.component.messageflow.IMessageVOConverter (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.component.messageflow;

import java.util.Collection;
import java.util.List;

public interface IMessageVOConverter {
    Collection convert(Object p0);
    Collection convert(List p0);
    void setSelriTiaHook(String p0);
}
