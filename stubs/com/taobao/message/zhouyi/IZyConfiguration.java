// Stand-in for the message SDK interface com.taobao.message.zhouyi.IZyConfiguration (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.zhouyi;

import android.app.Application;

public interface IZyConfiguration {
    Application getApplication();
    String getTTID();
    boolean isDebug();
}
