// Stand-in for the message SDK interface com.taobao.message.bridge.aliweex.adapter.IEventModuleAdapter (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.bridge.aliweex.adapter;

import android.content.Context;

public interface IEventModuleAdapter {
    void openURL(Context p0, String p1);
}
