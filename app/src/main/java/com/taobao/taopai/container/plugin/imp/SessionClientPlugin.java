// Stand-in for the Taopai short-video SDK class com.taobao.taopai.container.plugin.imp.SessionClientPlugin, beside the
// tree's plugins (IPlugin): the plugin of the record page through which its modules reach the session client it was
// made with; run, it hands that session client to the callback.
package com.taobao.taopai.container.plugin.imp;

import com.taobao.taopai.business.session.SessionClient;
import com.taobao.taopai.clip.TPClipManager;
import com.taobao.taopai.container.plugin.IPlugin;
import com.taobao.taopai.container.record.CustomModuleManager;

public class SessionClientPlugin implements IPlugin {
    private final SessionClient mSessionClient;
    private final TPClipManager mClipManager;
    private final CustomModuleManager mModuleManager;

    public SessionClientPlugin(SessionClient sessionClient, TPClipManager clipManager, CustomModuleManager moduleManager) {
        this.mSessionClient = sessionClient;
        this.mClipManager = clipManager;
        this.mModuleManager = moduleManager;
    }

    @Override
    public String getName() {
        return "plugin_session_client";
    }

    @Override
    public void excute(Object object, PluginCallback callback) {
        callback.callback(mSessionClient);
    }
}
