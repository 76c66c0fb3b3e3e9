// Stand-in for the message SDK interface com.taobao.message.datasdk.ext.command.CommandService (outside code, not in the tree):
// hands each command event posted to it on to the listeners added to it.
package com.taobao.message.datasdk.ext.command;

import com.taobao.message.kit.tools.event.Event;
import com.taobao.message.kit.tools.event.EventListener;

public interface CommandService {
    void addEventListener(EventListener p0);
    void postEvent(Event p0);
    void removeEventListener(EventListener p0);
}
