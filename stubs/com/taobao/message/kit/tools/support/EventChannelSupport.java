// Stand-in for the message SDK interface com.taobao.message.kit.tools.support.EventChannelSupport (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.kit.tools.support;

import com.taobao.message.kit.tools.event.EventListener;

public interface EventChannelSupport {
    void addEventListener(EventListener listener);

    void removeEventListener(EventListener listener);
}
