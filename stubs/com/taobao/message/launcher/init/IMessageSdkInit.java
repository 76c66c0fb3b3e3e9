// Stand-in for the message SDK interface com.taobao.message.launcher.init.IMessageSdkInit (outside code, not in the tree):
// the starter of the message SDK: the host's global settings first, then one init per signed-in account (its
// identifier back), with listeners told of the init events.
package com.taobao.message.launcher.init;

import android.app.Application;

import com.taobao.message.kit.tools.event.EventListener;
import com.taobao.message.launcher.UserParam;

public interface IMessageSdkInit {
    String initSDK(UserParam userParam);
    void injectGlobalDependency(Application application, GlobalConfigInfo globalConfigInfo);
    boolean isInit(String identifier);
    void registerListener(EventListener listener);
    void unInit(String identifier);
    void unRegister(EventListener listener);
}
