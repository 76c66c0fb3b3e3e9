// Stand-in for the message SDK interface com.taobao.message.datasdk.ext.command.CommandService (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.datasdk.ext.command;

import com.taobao.message.kit.tools.event.Event;
import com.taobao.message.kit.tools.event.EventListener;

public interface CommandService {
    void addEventListener(Object p0);
    void addEventListener(EventListener p0);
    Object postEvent(Event p0);
    void removeEventListener(EventListener p0);
}
