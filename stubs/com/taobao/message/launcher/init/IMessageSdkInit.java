// Stand-in for the message SDK interface com.taobao.message.launcher.init.IMessageSdkInit (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.launcher.init;

import android.app.Application;
import com.taobao.message.kit.tools.event.EventListener;

public interface IMessageSdkInit {
    void initSDK(Object p0);
    void injectGlobalDependency(Application p0, GlobalConfigInfo p1);
    boolean isInit(String p0);
    void registerListener(EventListener p0);
    void unInit(String p0);
    void unRegister(EventListener p0);
}
