// Stand-in for the message SDK interface com.taobao.message.kit.provider.listener.IMonitorTerminatorListener (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.kit.provider.listener;

import android.view.View;

public interface IMonitorTerminatorListener {
    Object assembleComponent(Object p0, String p1, View p2);
    void assembleLayer(String p0, String p1, View p2);
}
